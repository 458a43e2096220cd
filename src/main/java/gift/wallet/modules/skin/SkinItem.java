/*
 * Pairs one view with its list of bindings: apply runs each binding against the view, and clear
 * empties the binding list but keeps the view.
 */
package gift.wallet.modules.skin;

import android.view.View;

import gift.wallet.modules.theme.binding.ViewBinding;

import java.util.List;

public class SkinItem {
	public View view;
	public List<ViewBinding> attrs;

	public void apply() {
		if (attrs != null) {
			for (ViewBinding attr : attrs) {
				attr.applyTo(view);
			}
		}
	}

	public void clear() {
		if (attrs != null) {
			attrs.clear();
		}
	}

	@Override
	public String toString() {
		return "SkinItem [view=" + view.getClass().getSimpleName()
				+ ", attrs=" + attrs + "]";
	}

}
