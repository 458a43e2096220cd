/*
 * Empty Serializable base type for response classes; it declares no fields.
 */
package gift.wallet.modules.ifunapi.response;

import java.io.Serializable;

public class ResponseBase implements Serializable {
}
