/*
 * Holds one shared, editable RuleBean behind a lazily created singleton. getRuleBean hands out the
 * current bean, creating an empty one on first use. createRuleBean and copyFrom replace the held
 * bean with a new one.
 */
package data.remote;

import com.brimelio.print.model.RuleBean;

public class RuleCache {
    public RuleBean ruleBean = null;

    public static RuleCache instance;

    public static final Object lock = new Object();

    public static RuleCache getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new RuleCache();
                }
            }
        }
        return instance;
    }

    public RuleBean getRuleBean() {
        if (ruleBean == null) {
            return createRuleBean();
        }
        return ruleBean;
    }

    public RuleBean createRuleBean() {
        ruleBean = new RuleBean();
        return ruleBean;
    }

    /**
     * Copies the listed fields into a fresh bean rather than keeping the given one. Later edits to
     * the cached copy then leave the source untouched, and a bean handed out earlier is no longer
     * the cached one.
     */
    public void copyFrom(RuleBean bean) {
        this.createRuleBean();
        ruleBean.setDel(bean.isDel());
        ruleBean.setStatus(bean.getStatus());
        ruleBean.setRuleId(bean.getRuleId());
        ruleBean.setDeviceId(bean.getDeviceId());
        ruleBean.setCustom(bean.getCustom());
        ruleBean.setRepeatType(bean.getRepeatType());
        ruleBean.setStartTime(bean.getStartTime());
        ruleBean.setRecoverStartTime(bean.getRecoverStartTime());
        ruleBean.setUserId(bean.getUserId());
        ruleBean.setId(bean.getId());
    }
}
