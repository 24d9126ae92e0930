/*
 * Parcelable model of a category row. Its id is set after construction through setCategoryId,
 * which makes it the only mutable field. writeToParcel and the private Parcel constructor must
 * keep the same field order: created, description, name, position, updated, then categoryId.
 */
package com.selmevel.relaxingnaturesounds.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Category implements Parcelable {

    private String categoryId;
    private final String created;
    private final String description;
    private final String name;
    private final int position;
    private final String updated;

    public Category(String created, String description, String name, int position, String updated) {
        this.created = created;
        this.description = description;
        this.name = name;
        this.position = position;
        this.updated = updated;
    }

    private Category(Parcel in) {
        // Fields are read back in the order writeToParcel wrote them. The id comes last because
        // the public constructor does not take it.
        this(in.readString(), in.readString(), in.readString(), in.readInt(), in.readString());
        categoryId = in.readString();
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(created);
        dest.writeString(description);
        dest.writeString(name);
        dest.writeInt(position);
        dest.writeString(updated);
        dest.writeString(categoryId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Category> CREATOR = new Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel in) {
            return new Category(in);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
