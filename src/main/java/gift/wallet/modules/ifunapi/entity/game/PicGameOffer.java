/*
 * Game offer subtype whose constructor sets the inherited type field to 0.
 */
package gift.wallet.modules.ifunapi.entity.game;

public class PicGameOffer extends GameOffer{

    public PicGameOffer() {
        type = 0;
    }
}
