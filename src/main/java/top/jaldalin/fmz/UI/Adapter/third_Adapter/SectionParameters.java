/*
 * Immutable set of layout ids for a Section, built with Builder. The fields are package-private so
 * Section can read them directly.
 */
package top.jaldalin.fmz.UI.Adapter.third_Adapter;

/**
 * 分组的布局参数：条目布局和（可选的）组头布局
 */
public class SectionParameters {
    final int itemResourceId;
    final Integer headerResourceId;

    private SectionParameters(Builder builder) {
        itemResourceId = builder.itemResourceId;
        headerResourceId = builder.headerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        /**
         * Left at 0 if itemResourceId is never called; build does not check it.
         */
        private int itemResourceId;
        /**
         * Stays null unless headerResourceId is called, which makes Section.hasHeader false.
         */
        private Integer headerResourceId;

        public Builder itemResourceId(int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
