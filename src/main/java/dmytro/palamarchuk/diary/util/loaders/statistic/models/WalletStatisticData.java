/*
 * Accumulates a month's income and expenses per day from wallet entries, with separate day maps
 * and totals for each side. init must be called once adding is done: it sets the title and month
 * length and stores income minus expenses as total.
 */
package dmytro.palamarchuk.diary.util.loaders.statistic.models;

import dmytro.palamarchuk.diary.database.models.Wallet;

import java.util.HashMap;

public class WalletStatisticData extends BaseStatisticData {
    private float totalInc, totalExp;
    private HashMap<Integer, Float> valuesInc, valuesExp;

    public WalletStatisticData() {
        valuesInc = new HashMap<>();
        valuesExp = new HashMap<>();
    }

    public float getTotalInc() {
        return totalInc;
    }

    public float getTotalExp() {
        return totalExp;
    }

    public HashMap<Integer, Float> getValuesInc() {
        return valuesInc;
    }

    public HashMap<Integer, Float> getValuesExp() {
        return valuesExp;
    }

    public void add(int day, Wallet wallet) {
        float inc = wallet.getIncome();
        float exp = wallet.getExpenses();
        // Zero or negative amounts are ignored, so they never create a day entry or make isExist
        // true.
        if (inc > 0) {
            totalInc += inc;
            valuesInc.put(day, valuesInc.get(day) == null ? inc : valuesInc.get(day) + inc);
        }
        if (exp > 0) {
            totalExp += exp;
            valuesExp.put(day, valuesExp.get(day) == null ? exp : valuesExp.get(day) + exp);
        }
    }

    public void init(String title, int days) {
        this.title = title;
        this.days = days;
        // e.g. income 100 and expenses 30 give a total of 70.
        total = totalInc - totalExp;
    }

    public boolean isExist(){
        return !valuesInc.isEmpty() || !valuesExp.isEmpty();
    }
}
