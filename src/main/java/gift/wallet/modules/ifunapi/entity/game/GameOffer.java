/*
 * Serializable holder for one offer, whose public fields are filled by whoever builds it.
 */
package gift.wallet.modules.ifunapi.entity.game;

import java.io.Serializable;

/**
 * One game-wall offer: type 0 picture, 1 section header, 2 icon. The url may hold the
 * placeholders <user_id> and <gaid>; i is the offer's title.
 */
public class GameOffer implements Serializable {

    public int type;

    public String url;

    public String i;
}
