/*
 * Holds a list of theme entries, each able to derive a "new" flag from its t date string through
 * DateUtils.parse.
 */
package app.theme.fragment;

import app.theme.callbacks.DateUtils;

public class ThemeObj {
	public ThemeData[] data;
	protected int len;
	protected int err;

	public static class ThemeData {
		public String n;
		public String d;
		public String k;
		public String t;
		public String id;
		public String cin;
		public String zip;
		public boolean installed = false;
		int newFlag;	// computed lazily by getNewFlag()

		/**
		 * A non-positive parse result gives 1, otherwise 2. Only 2 is cached, so a flag of 1 is
		 * recomputed on each call, and cancelFlag makes 2 permanent.
		 */
		public int getNewFlag() {
			if (newFlag > 1)
				return newFlag;

			if ((int) DateUtils.parse(t, "yyyy-MM-dd") <= 0) {
				newFlag = 1;
			} else {
				newFlag = 2;
			}

			return newFlag;
		}

		public void cancelFlag() {
			newFlag = 2;
		}

		@Override
		public String toString(){
			return "n:" + n + " d:" + d
					+ " k:" + k + " t:" + t
					+ " cin:" + cin;
		}
	}
}
