/*
 * Pairs a Presenter interface with a View interface for one screen. The presenter loads an advert,
 * runs its business step and sends setting values. The view receives the advert, a settings
 * result, six integer setting values, or a VIP configuration bean.
 */
package com.selvidor.modules.others;

import com.selvidor.base.BaseDataBean;
import com.selvidor.base.BasePresenter;
import com.selvidor.base.BaseView;
import com.selvidor.bean.AdBean;
import com.selvidor.bean.user.VipConfigBean;

public class VipConfigContract {
    interface Presenter extends BasePresenter {
        void loadAdvert();

        void processBusiness();

        /**
         * Takes four index arguments but only three value arguments, so index4 has no paired value
         * here.
         */
        void setVipConfigs(final int index, final int value, final int index2, final int value2, final int index3, final int value3, final int index4);
    }

    interface View extends BaseView<Presenter> {

        void refreshAdArea(AdBean adBean);

        void getConfigResult(BaseDataBean baseDataBean);

        /**
         * This overload reports six setting values as plain ints, next to the overload that takes
         * a whole result bean.
         */
        void getConfigResult(int winkHiding, int distanceHiding, int fansHiding, int anonymous_browsing, int msg_hiding, int nearby_filter);

        void getVipConfig(VipConfigBean bean);
    }
}
