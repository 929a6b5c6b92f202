// Stand-in for the Qihoo app-store update library's app info: whether the store has a newer
// version of the app.
package com.qihoo.appstore.updatelib;

import android.os.Parcel;
import android.os.Parcelable;

public class AppInfo implements Parcelable {
    public boolean isNewVersion;

    public AppInfo(boolean isNewVersion) {
        this.isNewVersion = isNewVersion;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isNewVersion ? 1 : 0);
    }

    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            return new AppInfo(in.readInt() == 1);
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
}
