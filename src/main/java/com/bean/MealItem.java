/*
 * A menu dish that can move between screens as a Parcelable. Its seven String fields and the int
 * count go out through writeToParcel and come back through the private Parcel constructor, which
 * must read them in exactly the same order and types. CREATOR is the hook the framework uses to
 * rebuild items.
 */
package com.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 菜单项：菜品编号、名称、价格、原价、月售量、描述、图片地址，以及购物车里点的份数 count。
 */
public class MealItem implements Parcelable {
	private String mealId;
	private String name;
	private String price;
	private String prePrice;
	private String saleNum;
	private String descripation;
	private String imgUrl;
	/**
	 * The count starts at 0 and is the field that MealAdapter's + and - buttons change.
	 */
	private int count;

	public MealItem() {
	}

	private MealItem(Parcel in) {
		mealId = in.readString();
		name = in.readString();
		price = in.readString();
		prePrice = in.readString();
		saleNum = in.readString();
		descripation = in.readString();
		imgUrl = in.readString();
		// Read last because writeToParcel writes it last; moving either line alone would shift
		// every value read after it.
		count = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mealId);
		dest.writeString(name);
		dest.writeString(price);
		dest.writeString(prePrice);
		dest.writeString(saleNum);
		dest.writeString(descripation);
		dest.writeString(imgUrl);
		dest.writeInt(count);
	}

	@Override
	public int describeContents() {
		// 0 means the parcel holds no special objects such as file descriptors.
		return 0;
	}

	public static final Parcelable.Creator<MealItem> CREATOR = new Parcelable.Creator<MealItem>() {
		@Override
		public MealItem createFromParcel(Parcel in) {
			return new MealItem(in);
		}

		@Override
		public MealItem[] newArray(int size) {
			// Used when an array of MealItem is unparcelled; it only allocates the array, and
			// createFromParcel fills the entries.
			return new MealItem[size];
		}
	};

	public String getMealId() {
		return mealId;
	}

	public void setMealId(String mealId) {
		this.mealId = mealId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrePrice() {
		return prePrice;
	}

	public void setPrePrice(String prePrice) {
		this.prePrice = prePrice;
	}

	public String getSaleNum() {
		return saleNum;
	}

	public void setSaleNum(String saleNum) {
		this.saleNum = saleNum;
	}

	public String getDescripation() {
		return descripation;
	}

	public void setDescripation(String descripation) {
		this.descripation = descripation;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
