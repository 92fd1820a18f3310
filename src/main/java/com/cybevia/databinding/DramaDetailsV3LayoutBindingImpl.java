/*
 * Binds a drama detail screen's layout to a DramaDetailModel and one shared click listener, using
 * dirty bits so each pass redoes only the parts that changed. The setters and the watched detail
 * field set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those
 * bits, reads model.detail to fill the title, state and series-count texts, and attaches the click
 * listener to eleven views. The detail ObservableField is watched through local field slot 0, so
 * putting a new RadioDramaBean into it sets bit 0x1 and triggers another pass.
 */
package com.cybevia.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.cybevia.R;

public class DramaDetailsV3LayoutBindingImpl extends DramaDetailsV3LayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views that have an id but no binding expression get fixed slots 15 to 36 of the bindings
        // array. They come after the root at slot 0 and the bound views at slots 1 to 14, and
        // mapBindings fills the array from this table.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.iv_bg, 15);
        sViewsWithIds.put(R.id.v_title, 16);
        sViewsWithIds.put(R.id.v1, 17);
        sViewsWithIds.put(R.id.tv_vip, 18);
        sViewsWithIds.put(R.id.rv_tag, 19);
        sViewsWithIds.put(R.id.tv_content, 20);
        sViewsWithIds.put(R.id.iv_collect, 21);
        sViewsWithIds.put(R.id.v_series, 22);
        sViewsWithIds.put(R.id.rv_series, 23);
        sViewsWithIds.put(R.id.tv_ruxi, 24);
        sViewsWithIds.put(R.id.rv_bot, 25);
        sViewsWithIds.put(R.id.toolbar, 26);
        sViewsWithIds.put(R.id.v_like, 27);
        sViewsWithIds.put(R.id.tv_like, 28);
        sViewsWithIds.put(R.id.v_tab1, 29);
        sViewsWithIds.put(R.id.tv_comment, 30);
        sViewsWithIds.put(R.id.tv_comment_count, 31);
        sViewsWithIds.put(R.id.v_tab2, 32);
        sViewsWithIds.put(R.id.v_comment_more, 33);
        sViewsWithIds.put(R.id.rv_like, 34);
        sViewsWithIds.put(R.id.rv_comment, 35);
        sViewsWithIds.put(R.id.v_bot, 36);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout boundView0;
    // variables
    @Nullable
    private OnClickListenerImpl clickListener;

    public DramaDetailsV3LayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 37 is the array size, one more than the highest slot, 36.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private DramaDetailsV3LayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable fields this binding can watch; its only slot, 0, is
        // used for model.detail in executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.ImageView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[25]
            , (androidx.recyclerview.widget.RecyclerView) bindings[35]
            , (androidx.recyclerview.widget.RecyclerView) bindings[34]
            , (androidx.recyclerview.widget.RecyclerView) bindings[23]
            , (androidx.recyclerview.widget.RecyclerView) bindings[19]
            , (androidx.appcompat.widget.Toolbar) bindings[26]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (com.cybevia.view.ExpandTextView) bindings[20]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[28]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[24]
            , (com.coorchice.library.SuperTextView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (com.coorchice.library.SuperTextView) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.FrameLayout) bindings[36]
            , (android.widget.LinearLayout) bindings[33]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[27]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[22]
            , (android.view.View) bindings[29]
            , (android.view.View) bindings[32]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
            );
        // The bound views and the root only needed their layout tags so that mapBindings could
        // find them. Once the views are held in fields, the tags are cleared, and setRootTag ties
        // this binding to the root view.
        this.btnCollect.setTag(null);
        this.btnComment.setTag(null);
        this.btnLike.setTag(null);
        this.btnPlay.setTag(null);
        this.ivShare.setTag(null);
        this.boundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.boundView0.setTag(null);
        this.tvBotMore.setTag(null);
        this.tvCommentHot.setTag(null);
        this.tvCommentTime.setTag(null);
        this.tvDownHaibao.setTag(null);
        this.tvLikeMore.setTag(null);
        this.tvMore.setTag(null);
        this.tvState.setTag(null);
        this.tvTitle.setTag(null);
        this.tvTotal.setTag(null);
        setRootTag(root);
        // The first bind goes through invalidateAll, so every section of executeBindings runs
        // once.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is the catch-all flag and lies in both masks, 0xb and 0xc. A full invalidate
                // therefore refreshes both texts and listeners, which is why plain assignment is
                // enough here.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flags under the same lock that the setters and executeBindings use.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Id 2 is the model and id 1 is the click listener; any other id returns false, telling
        // the caller that this layout does not declare it.
        boolean variableSet = true;
        if (2 == variableId) {
            setModel((com.cybevia.viewmodel.music.DramaDetailModel) variable);
        }
        else if (1 == variableId) {
            setClick((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.cybevia.viewmodel.music.DramaDetailModel Model) {
        // The field is written before its bit is set, so any pass that sees bit 0x2 also sees the
        // new model.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }
    @Override
    public void setClick(@Nullable android.view.View.OnClickListener Click) {
        // Same order as setModel: store the listener first, then set bit 0x4.
        this.mClick = Click;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only watched field, registered in executeBindings by updateRegistration(0,
        // modelDetail); changes in other slots are ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeModelDetail((androidx.databinding.ObservableField<com.cybevia.bean.RadioDramaBean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelDetail(androidx.databinding.ObservableField<com.cybevia.bean.RadioDramaBean> ModelDetail, int fieldId) {
        // fieldId 0 means the whole value of the ObservableField changed, which sets bit 0x1 and
        // asks for a rebind; other field ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a change that arrives while binding is
        // running sets fresh bits and gets its own pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelDetailStateFlag = null;
        java.util.ArrayList modelDetailDramaSeriesList = null;
        java.lang.String javaLangStringPerSeries8 = null;
        java.lang.String modelDetailName = null;
        java.lang.StringBuilder javaLangObjectsModelDetailDramaSeriesListSizeJavaLangString = null;
        int dramaSeriesListSize = 0;
        com.cybevia.viewmodel.music.DramaDetailModel model = mModel;
        androidx.databinding.ObservableField<com.cybevia.bean.RadioDramaBean> modelDetail = null;
        com.cybevia.bean.RadioDramaBean modelDetailGet = null;
        android.view.View.OnClickListener click = mClick;
        OnClickListenerImpl clickListenerImpl = null;

        // 0xb is 0x1 | 0x2 | 0x8, covering the detail value, the model or a full invalidate; a
        // change to click alone skips reading the model.
        if ((dirtyFlags & 0xbL) != 0) {



                // A null model, detail field or bean leaves the title and state null and the count
                // at 0, so those texts are cleared rather than throwing.
                if (model != null) {
                    // read model.detail
                    modelDetail = model.getDetail();
                }
                // Runs even when modelDetail is null, moving the slot 0 watch to whatever detail
                // field the current model has.
                updateRegistration(0, modelDetail);


                if (modelDetail != null) {
                    // read model.detail.get()
                    modelDetailGet = modelDetail.get();
                }


                if (modelDetailGet != null) {
                    // read model.detail.get().dramaSeriesList
                    modelDetailDramaSeriesList = modelDetailGet.getDramaSeriesList();
                    // read model.detail.get().stateFlag
                    modelDetailStateFlag = modelDetailGet.getStateFlag();
                    // read model.detail.get().name
                    modelDetailName = modelDetailGet.getName();
                }


                // For example, a list of 12 entries puts 12 between the fixed prefix and suffix of
                // the tvTotal text; a missing list gives 0.
                if (modelDetailDramaSeriesList != null) {
                    // read model.detail.get().dramaSeriesList.size()
                    dramaSeriesListSize = modelDetailDramaSeriesList.size();
                }
                // read ("选集（共") + (model.detail.get().dramaSeriesList.size())
                javaLangObjectsModelDetailDramaSeriesListSizeJavaLangString = new java.lang.StringBuilder().append("选集（共").append(dramaSeriesListSize);


                // read ("选集（共") + (model.detail.get().dramaSeriesList.size()) + ("集）")
                javaLangStringPerSeries8 = javaLangObjectsModelDetailDramaSeriesListSizeJavaLangString.append("集）").toString();
        }
        // 0xc is 0x4 | 0x8, covering a click change or a full invalidate.
        if ((dirtyFlags & 0xcL) != 0) {



                if (click != null) {
                    // read click::onClick
                    clickListener = (clickListener == null) ? new OnClickListenerImpl() : clickListener;
                    clickListenerImpl = clickListener.setValue(click);
                }
        }
        // batch finished
        if ((dirtyFlags & 0xcL) != 0) {
            // api target 1

            this.btnCollect.setOnClickListener(clickListenerImpl);
            this.btnComment.setOnClickListener(clickListenerImpl);
            this.btnLike.setOnClickListener(clickListenerImpl);
            this.btnPlay.setOnClickListener(clickListenerImpl);
            this.ivShare.setOnClickListener(clickListenerImpl);
            this.tvBotMore.setOnClickListener(clickListenerImpl);
            this.tvCommentHot.setOnClickListener(clickListenerImpl);
            this.tvCommentTime.setOnClickListener(clickListenerImpl);
            this.tvDownHaibao.setOnClickListener(clickListenerImpl);
            this.tvLikeMore.setOnClickListener(clickListenerImpl);
            this.tvMore.setOnClickListener(clickListenerImpl);
        }
        // Same mask as the read block above, so these setters use exactly the values computed
        // there.
        if ((dirtyFlags & 0xbL) != 0) {
            // api target 1

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvState, modelDetailStateFlag);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTitle, modelDetailName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTotal, javaLangStringPerSeries8);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The listener that clicks are forwarded to; setValue replaces it on each pass where click
         * changed.
         */
        private android.view.View.OnClickListener value;
        public OnClickListenerImpl setValue(android.view.View.OnClickListener value) {
            this.value = value;
            // Returning null for a null value makes the caller set no listener at all, instead of
            // a wrapper that forwards to nothing.
            return value == null ? null : this;
        }
        @Override
        public void onClick(android.view.View arg0) {
            // There is no null check here: this wrapper is only attached when setValue returned
            // it, which happens only for a non-null value.
            value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.detail
        flag 1 (0x2L): model
        flag 2 (0x4L): click
        flag 3 (0x8L): null
    flag mapping end*/
}
