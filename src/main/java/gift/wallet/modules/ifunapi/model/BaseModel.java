package gift.wallet.modules.ifunapi.model;

/**
 * Base of the ifun API's response models.
 */
public class BaseModel {
}
