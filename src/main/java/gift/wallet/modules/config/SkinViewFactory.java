/*
 * Sits in the layout inflater, so every view of a screen passes through onCreateView. Views whose
 * attributes point at this app's resources are kept as SkinItems, with one binding per attribute.
 * apply runs every item's bindings, and release clears each item and empties the list, after which
 * apply does nothing until new views are inflated.
 */
package gift.wallet.modules.config;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.support.v4.view.LayoutInflaterFactory;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;

import gift.wallet.modules.skin.SkinItem;
import gift.wallet.modules.theme.binding.BackgroundBinding;
import gift.wallet.modules.theme.binding.ImageBinding;
import gift.wallet.modules.theme.binding.TextBinding;
import gift.wallet.modules.theme.binding.ViewBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates the views of a skinned screen (through AppCompat's delegate first, so its widgets are
 * kept) and records each one whose background, src or textColor names a resource, so that apply()
 * can redo them from the current theme.
 */
public class SkinViewFactory implements LayoutInflaterFactory {
    /**
     * Packages tried in turn for bare tag names such as TextView or WebView.
     */
    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    /**
     * One item per recorded view, holding that view until release.
     */
    private final List<SkinItem> items = new ArrayList<>();

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // AppCompat's delegate goes first so its widget replacements still apply; the reflective
        // fallback builds the plain class.
        View view = null;
        AppCompatActivity activity = findActivity(context);
        if (activity != null) {
            view = activity.getDelegate().createView(parent, name, context, attrs);
        }
        if (view == null) {
            view = createView(name, context, attrs);
        }
        // A view is recorded whichever path built it. A null result means neither path could build
        // it, and the inflater then creates the view itself.
        if (view != null) {
            record(view, context, attrs);
        }
        return view;
    }

    public void apply() {
        for (SkinItem item : items) {
            item.apply();
        }
    }

    public void release() {
        for (SkinItem item : items) {
            item.clear();
        }
        items.clear();
    }

    private void record(View view, Context context, AttributeSet attrs) {
        Resources res = context.getResources();
        List<ViewBinding> bindings = new ArrayList<>();
        // Only background, src and textColor get a binding; every other attribute is skipped.
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attr = attrs.getAttributeName(i);
            String value = attrs.getAttributeValue(i);
            ViewBinding binding = "background".equals(attr) ? new BackgroundBinding()
                    : "src".equals(attr) ? new ImageBinding()
                    : "textColor".equals(attr) ? new TextBinding() : null;
            // In compiled layouts a resource reference reads as '@' followed by the decimal id,
            // which parseInt reads. Theme references starting with '?' and literal colours such as
            // '#ff0000' are skipped.
            if (binding == null || value == null || !value.startsWith("@")) {
                continue;
            }
            // A value that is not a number, or an id the resources do not know, is dropped without
            // stopping the other attributes.
            try {
                int id = Integer.parseInt(value.substring(1));
                // References into other packages, such as the framework's own resources, are
                // skipped, so only this app's resources are rebound.
                if (!context.getPackageName().equals(res.getResourcePackageName(id))) {
                    continue;
                }
                // The binding keeps the resource's type and entry name rather than its id.
                binding.valueType = res.getResourceTypeName(id);
                binding.resourceName = res.getResourceEntryName(id);
                bindings.add(binding);
            } catch (NumberFormatException | Resources.NotFoundException e) {
                // not a resource reference
            }
        }
        // Views with no bound attribute are not kept.
        if (!bindings.isEmpty()) {
            SkinItem item = new SkinItem();
            item.view = view;
            item.attrs = bindings;
            items.add(item);
        }
    }

    private static View createView(String name, Context context, AttributeSet attrs) {
        // A name without a dot is a framework class tried under each prefix in order; a dotted
        // name is loaded as given.
        String[] names = name.indexOf('.') < 0
                ? new String[]{PREFIXES[0] + name, PREFIXES[1] + name, PREFIXES[2] + name}
                : new String[]{name};
        // The first class that loads and has a (Context, AttributeSet) constructor is used. Any
        // failure moves on to the next name, and null comes back when all of them fail.
        for (String className : names) {
            try {
                return context.getClassLoader().loadClass(className).asSubclass(View.class)
                        .getConstructor(Context.class, AttributeSet.class).newInstance(context, attrs);
            } catch (Exception e) {
                // try the next package
            }
        }
        return null;
    }

    private static AppCompatActivity findActivity(Context context) {
        // Unwraps wrapper contexts, such as theme wrappers, until an AppCompatActivity appears. A
        // context that is not a ContextWrapper ends the search with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof AppCompatActivity) {
                return (AppCompatActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
