/*
 * Serializable record of a surprise, whose status starts as the unknown value until code such as
 * the open-watching service overwrites it.
 */
package gift.wallet.modules.surprise;

import java.io.Serializable;

import gift.wallet.modules.ifunapi.response.ResponseBase;

/**
 * Surprise status
 */

public class SurpriseStatus implements Serializable{

    public ResponseBase response = null;
    public String title = null;
    public String status = "SURPRISE_STATUS_NOKOWN";
    public String message = null;
}
