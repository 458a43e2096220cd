// Stand-in for Facebook Account Kit's login configuration.
package com.facebook.accountkit.ui;

import android.os.Parcel;
import android.os.Parcelable;

public class AccountKitConfiguration implements Parcelable {
    private final LoginType loginType;

    AccountKitConfiguration(LoginType loginType) {
        this.loginType = loginType;
    }

    /** Whether READ_PHONE_STATE is asked for: the stand-in reads no phone state. */
    public boolean h() {
        return false;
    }

    /** Whether RECEIVE_SMS is asked for: the stand-in sends no code by SMS. */
    public boolean i() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the login type goes into the parcel, and the builder drops the response type, which
        // Account Kit's configuration keeps.
        dest.writeString(loginType.name());
    }

    public static final Creator<AccountKitConfiguration> CREATOR = new Creator<AccountKitConfiguration>() {
        @Override
        public AccountKitConfiguration createFromParcel(Parcel in) {
            return new AccountKitConfiguration(LoginType.valueOf(in.readString()));
        }

        @Override
        public AccountKitConfiguration[] newArray(int size) {
            return new AccountKitConfiguration[size];
        }
    };

    public static class AccountKitConfigurationBuilder {
        private final LoginType loginType;

        public AccountKitConfigurationBuilder(LoginType loginType, AccountKitActivity.ResponseType responseType) {
            this.loginType = loginType;
        }

        public AccountKitConfiguration build() {
            return new AccountKitConfiguration(loginType);
        }
    }
}
