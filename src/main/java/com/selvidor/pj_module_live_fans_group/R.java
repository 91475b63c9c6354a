package com.selvidor.pj_module_live_fans_group;

public final class R {
	private R() {
	}

	public static final class layout {
		public static final int layout = 0x7f0c014a;

		private layout() {
		}
    }

    public static final class mipmap {
        public static final int ic_fans_entrance = 0x7f0e0177;
        private mipmap() {
        }
    }
}
