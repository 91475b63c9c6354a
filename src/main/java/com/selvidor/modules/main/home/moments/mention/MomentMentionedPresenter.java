package com.selvidor.modules.main.home.moments.mention;

import com.selvidor.bean.topic.TopicFollowerListBean;
import com.selvidor.network.InterceptorSubscribe;
import com.selvidor.network.service.DefaultRequestService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the users @-mentioned in a moment and hands them to the list while it is still shown.
 */
public class MomentMentionedPresenter implements MomentMentionedContract.Presenter {
    private final MomentMentionedContract.View view;

    public MomentMentionedPresenter(MomentMentionedContract.View view) {
        this.view = view;
    }

    @Override
    public void loadMentions(String momentId) {
        DefaultRequestService.createAllRequestService().getMomentMentionedList(momentId)
                .onBackpressureDrop().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new InterceptorSubscribe<TopicFollowerListBean>() {
                    @Override
                    public void onNext(TopicFollowerListBean bean) {
                        super.onNext(bean);
                        if (!hasErrorCode && view.isActive()) {
                            view.showList(bean);
                        }
                    }
                });
    }

    // Each load is one request that ends by itself; the view's isActive() guards late answers.
    @Override
    public void subscribe() {
    }

    @Override
    public void unSubscribe() {
    }
}
