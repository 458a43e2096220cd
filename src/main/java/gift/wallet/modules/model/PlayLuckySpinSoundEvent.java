/*
 * Empty class with no fields or methods; only its type carries meaning.
 */
package gift.wallet.modules.model;

public class PlayLuckySpinSoundEvent {
}
