/*
 * Pairs an offer's display name with the drawable resource id of its icon.
 */
package gift.wallet.modules.special;

public class OfferEntry {
	public String name;
	public int iconRes;

	public OfferEntry(String name, int iconRes) {
		this.name = name;
		this.iconRes = iconRes;
	}
}
