/*
 * Holds one slide's data: title, subtitle, and either an icon resource id or icon and cover
 * drawables, depending on the constructor used. Every field is public, and neither constructor
 * sets gameOffer, so callers assign it directly.
 */
package gift.wallet.views.holder;

import android.graphics.drawable.Drawable;

import gift.wallet.modules.ifunapi.entity.game.GameOffer;

public class SlideItem {

    public String title;
    public String subtitle;
    public GameOffer gameOffer;
    public Drawable icon;
    public int iconRes;
    public Drawable cover;

    /**
     * With this constructor icon and cover stay null.
     */
    public SlideItem(String title, String subtitle, int iconRes) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
    }

    /**
     * Leaves iconRes at 0.
     */
    public SlideItem(String title, String subtitle,
                     Drawable icon, Drawable cover) {
        this.title = title;
        this.subtitle = subtitle;
        this.icon = icon;
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getIconRes() {
        return iconRes;
    }
}
