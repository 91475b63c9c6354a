package com.selvidor.modules.select_image;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local image chosen in the pickers: its file path, size, EXIF rotation and upload key.
 */
public class ImageBean implements Parcelable {
    public String imageName;// local file path
    public double width;
    public double height;
    public int degree;// rotation to apply before upload
    // Pictures handed to the preview count as chosen until the user toggles them off there.
    public boolean select = true;
    public String key;// storage key of an upload

    public ImageBean() {
    }

    protected ImageBean(Parcel in) {
        imageName = in.readString();
        width = in.readDouble();
        height = in.readDouble();
        degree = in.readInt();
        select = in.readByte() != 0;
        key = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageName);
        dest.writeDouble(width);
        dest.writeDouble(height);
        dest.writeInt(degree);
        dest.writeByte((byte) (select ? 1 : 0));
        dest.writeString(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ImageBean> CREATOR = new Creator<ImageBean>() {
        @Override
        public ImageBean createFromParcel(Parcel in) {
            return new ImageBean(in);
        }

        @Override
        public ImageBean[] newArray(int size) {
            return new ImageBean[size];
        }
    };

    @Override
    public String toString() {
        return "ImageBean{imageName=" + imageName + ", width=" + width + ", height=" + height
                + ", degree=" + degree + ", select=" + select + "}";
    }
}
