/*
 * Connects a BuySuperlikeDialog to its inflated layout. The constructor finds each view under
 * source, stores the typed views in the dialog's fields and attaches debouncing click listeners
 * that call back into the dialog; unbind undoes all of that. Views with a click handler are also
 * held in private fields here, so their listeners can still be removed after the dialog's fields
 * are cleared. unbind works once, and a second call throws.
 */
package com.selvidor.ui.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.selvidor.R;

public class BuySuperlikeDialog_ViewBinding implements Unbinder {

    private BuySuperlikeDialog target;


    /**
     * The caller supplies the root to search. An id missing under it makes Utils.findRequiredView
     * throw, and a view of the wrong class makes the cast throw; in both cases the quoted text
     * names the field or method in the message.
     */
    public BuySuperlikeDialog_ViewBinding(final BuySuperlikeDialog target, View source) {
        this.target = target;

        // item1 is both a field and a click target, so it is found once, cast to LinearLayout, and
        // the same object is kept in item1View for unbind; item2 and item3 repeat this with
        // choice2 and choice3.
        target.item1 = Utils.castView(Utils.findRequiredView(source, R.id.item1, "field 'item1' and method 'choice1'"), R.id.item1, "field 'item1'", LinearLayout.class);
        item1View = target.item1;
        // The debouncing listener drops a rapid repeat tap, so a quick double tap calls choice1
        // once rather than twice.
        item1View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choice1();
            }
        });
        target.item2 = Utils.castView(Utils.findRequiredView(source, R.id.item2, "field 'item2' and method 'choice2'"), R.id.item2, "field 'item2'", LinearLayout.class);
        item2View = target.item2;
        item2View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choice2();
            }
        });
        target.item3 = Utils.castView(Utils.findRequiredView(source, R.id.item3, "field 'item3' and method 'choice3'"), R.id.item3, "field 'item3'", LinearLayout.class);
        item3View = target.item3;
        item3View.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.choice3();
            }
        });
        // The count, price and old-price labels have no handler, so they are only assigned, and no
        // reference to them is kept here.
        target.count1 = Utils.findRequiredViewAsType(source, R.id.count1, "field 'count1'", TextView.class);
        target.price1 = Utils.findRequiredViewAsType(source, R.id.price1, "field 'price1'", TextView.class);
        target.old_price1 = Utils.findRequiredViewAsType(source, R.id.old_price1, "field 'old_price1'", TextView.class);
        target.count2 = Utils.findRequiredViewAsType(source, R.id.count2, "field 'count2'", TextView.class);
        target.price2 = Utils.findRequiredViewAsType(source, R.id.price2, "field 'price2'", TextView.class);
        target.old_price2 = Utils.findRequiredViewAsType(source, R.id.old_price2, "field 'old_price2'", TextView.class);
        target.count3 = Utils.findRequiredViewAsType(source, R.id.count3, "field 'count3'", TextView.class);
        target.price3 = Utils.findRequiredViewAsType(source, R.id.price3, "field 'price3'", TextView.class);
        target.old_price3 = Utils.findRequiredViewAsType(source, R.id.old_price3, "field 'old_price3'", TextView.class);


        // close, cancel, buy_superlike and txt_pay_qa are bound only as click targets. The dialog
        // has no field for them, so these private references are the only handles unbind has for
        // removing their listeners.
        closeView = Utils.findRequiredView(source, R.id.close, "method 'close'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.close();
            }
        });
        cancelView = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
        buySuperlikeView = Utils.findRequiredView(source, R.id.buy_superlike, "method 'buy_superlike'");
        buySuperlikeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.buy_superlike();
            }
        });
        questionView = Utils.findRequiredView(source, R.id.txt_pay_qa, "method 'question'");
        questionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Unlike the other handlers, question receives the tapped view itself.
                target.question(p0);
            }
        });
    }

    private View item1View;
    private View item2View;
    private View item3View;
    private View closeView;
    private View cancelView;
    private View buySuperlikeView;
    private View questionView;


    @Override
    public void unbind() {
        // The target is read into a local and the field is nulled before anything else, so a
        // second unbind finds null and throws instead of clearing twice.
        BuySuperlikeDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.item1 = null;
            target.item2 = null;
            target.item3 = null;
            target.count1 = null;
            target.price1 = null;
            target.old_price1 = null;
            target.count2 = null;
            target.price2 = null;
            target.old_price2 = null;
            target.count3 = null;
            target.price3 = null;
            target.old_price3 = null;

            // Listeners are removed through the references saved in the constructor, because
            // target.item1 and the others were already set to null above.
            item1View.setOnClickListener(null);
            this.item1View = null;
            item2View.setOnClickListener(null);
            this.item2View = null;
            item3View.setOnClickListener(null);
            this.item3View = null;
            closeView.setOnClickListener(null);
            this.closeView = null;
            cancelView.setOnClickListener(null);
            this.cancelView = null;
            buySuperlikeView.setOnClickListener(null);
            this.buySuperlikeView = null;
            questionView.setOnClickListener(null);
            this.questionView = null;
        }
    }
}
