/*
 * Section subclass that adds nothing; it passes the parameters straight to Section.
 */
package top.jaldalin.fmz.UI.Adapter.third_Adapter;

/**
 * 没有加载/失败等状态的分组
 */
public abstract class StatelessSection extends Section {

    public StatelessSection(SectionParameters parameters) {
        super(parameters);
    }
}
