package com.zhengsr.viewpagerlib.bean;

import android.view.View;

import com.zhengsr.viewpagerlib.indicator.NormalIndicator;

import java.util.List;

/** Stand-in for viewpagerlib's PageBean (not served by a registry): a pager's data, indicator and start view. */
public class PageBean {

    public final List<?> datas;
    public final NormalIndicator indicator;
    public final View openView;

    private PageBean(Builder<?> builder) {
        datas = builder.datas;
        indicator = builder.indicator;
        openView = builder.openView;
    }

    public static class Builder<T> {
        private List<T> datas;
        private NormalIndicator indicator;
        private View openView;

        public Builder<T> setDataObjects(List<T> datas) {
            this.datas = datas;
            return this;
        }

        public Builder<T> setIndicator(NormalIndicator indicator) {
            this.indicator = indicator;
            return this;
        }

        /** A view shown only on the last page (a start button). */
        public Builder<T> setOpenView(View openView) {
            this.openView = openView;
            return this;
        }

        public PageBean builder() {
            return new PageBean(this);
        }
    }
}
