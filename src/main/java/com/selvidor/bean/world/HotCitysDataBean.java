/*
 * Response holder for hot cities. data wraps a list of HotCity entries, each with a name, code,
 * images, coordinates and an order value. title pairs a localized label with a float coordinate
 * pair. Every nested type is Serializable, so the whole object graph can be serialized.
 */
package com.selvidor.bean.world;

import com.selvidor.base.BaseDataBean;
import com.selvidor.bean.LangTextBean;

import java.io.Serializable;
import java.util.ArrayList;

public class HotCitysDataBean extends BaseDataBean implements Serializable {
	public HotCitysBean data;

	public HotCitysDataBean() {
	}
	/**
	 * Not included in toString, which prints only data.
	 */
	public Title title;
	
	@Override
	public String toString() {
		return "HotCitysDataBean{" +
				"data=" + data +
				'}';
	}

	public static class HotCitysBean implements Serializable {
		public ArrayList<HotCity> hotCity;

		public HotCitysBean() {
		}

		@Override
		public String toString() {
			return "HotCitysBean{" +
					"hotCity=" + hotCity +
					'}';
		}
	}

	public static class Title implements Serializable {
		public LangTextBean title;
		public float lat;
		public float lng;
	}

	public static class HotCity implements Serializable {
		public String background;
		public String code;
		public String icon;
		public String name;
		/**
		 * Coordinates here are double, unlike the float pair in Title.
		 */
		public double lat;
		public double lng;
		/**
		 * Stored as received; nothing in this class sorts by it.
		 */
		public int order;

		public HotCity() {
		}

		@Override
		public String toString() {
			return "HotCity{" +
					"name='" + name + '\'' +
					", background='" + background + '\'' +
					", icon='" + icon + '\'' +
					", lat=" + lat +
					", lng=" + lng +
					'}';
		}
	}
}
