/*
 * An event object that carries one string in a public, mutable field.
 */
package gift.wallet.modules.model;

/**
 * Carries one text value, stored exactly as passed, including null.
 */
public class DeviceTokenEvent {

    public String text;

    public DeviceTokenEvent(String text) {
        this.text = text;
    }
}
