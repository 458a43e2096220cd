/*
 * A reply whose data_picture array is parsed into OfferInfo objects, alongside the inherited code
 * and message.
 */
package com.tellevio.offerquest.api.response;

import com.tellevio.offerquest.network.OfferInfo;

import java.util.List;

public class DataPictureResponse extends BaseResponse {

    @com.google.gson.annotations.SerializedName("data_picture")
    public List<OfferInfo> dataPictures;
}
