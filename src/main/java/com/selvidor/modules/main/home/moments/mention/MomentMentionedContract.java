/*
 * Pairs a presenter that loads the users mentioned in a moment with a view that shows that list
 * and reports whether it is still active.
 */
package com.selvidor.modules.main.home.moments.mention;

import com.selvidor.base.BasePresenter;
import com.selvidor.base.BaseView;
import com.selvidor.bean.topic.TopicFollowerListBean;

public class MomentMentionedContract {
    interface Presenter extends BasePresenter {
        void loadMentions(String momentId);
    }

    interface View extends BaseView<Presenter> {
        boolean isActive();
        void showList(TopicFollowerListBean bean);
    }
}
