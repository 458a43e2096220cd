package gift.wallet.modules.model;

/**
 * Carries one text value, stored exactly as passed, including null.
 */
public class NoticeMessage {

    public String text;

    public NoticeMessage(String text) {
        this.text = text;
    }
}
