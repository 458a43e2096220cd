/*
 * Game offer subtype whose constructor sets the inherited type field to 2.
 */
package gift.wallet.modules.ifunapi.entity.game;

public class IconGameOffer extends GameOffer {

    public IconGameOffer() {
        type = 2;
    }
}
