/*
 * Game wall payload that Gson fills from the data_picture and data_icon arrays, and that can also
 * travel through a Parcel. writeToParcel writes the picture list and then the icon list. The
 * Parcel constructor reads them back in that same order, so the two methods must change together.
 */
package gift.wallet.modules.ifunapi.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import gift.wallet.modules.ifunapi.entity.game.IconGameOffer;
import gift.wallet.modules.ifunapi.entity.game.PicGameOffer;
import gift.wallet.modules.ifunapi.model.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class PullGameWallResponse extends BaseModel implements Parcelable {

    @SerializedName("data_picture")
    public List<PicGameOffer> picGameOffers;

    @SerializedName("data_icon")
    public List<IconGameOffer> iconGameOffers;

    @Override
    public String toString() {
        return "PullGameWallResponse{" +
                "picGameOffer=" + picGameOffers +
                ", iconGameOffer=" + iconGameOffers +
                '}';
    }

    public static final Creator<PullGameWallResponse> CREATOR = new Creator<PullGameWallResponse>() {
        @Override
        public PullGameWallResponse createFromParcel(Parcel source) {
            return new PullGameWallResponse(source);
        }

        @Override
        public PullGameWallResponse[] newArray(int size) {
            return new PullGameWallResponse[size];
        }
    };

    public PullGameWallResponse() {
    }

    /**
     * The fields are always null at this point, so each list is created fresh. readList then
     * rebuilds the elements with the class loader of the matching offer class.
     */
    protected PullGameWallResponse(Parcel in) {
        if (picGameOffers == null) {
            picGameOffers = new ArrayList<>();
        }
        in.readList(picGameOffers, PicGameOffer.class.getClassLoader());
        if (iconGameOffers == null) {
            iconGameOffers = new ArrayList<>();
        }
        in.readList(iconGameOffers, IconGameOffer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(picGameOffers);
        dest.writeList(iconGameOffers);
    }
}
