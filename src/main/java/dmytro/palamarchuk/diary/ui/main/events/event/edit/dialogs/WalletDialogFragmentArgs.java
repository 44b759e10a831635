/*
 * Carries two float arguments, income and expenses, between a Bundle and typed getters. fromBundle
 * reads each key only if the bundle contains it, and toBundle writes back exactly the keys the map
 * holds. equals and hashCode compare both values, and the Builder assembles a map that build
 * copies into a new instance. Reading an argument that was never supplied fails, so both keys must
 * be present before the getters or toString are used.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.edit.dialogs;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class WalletDialogFragmentArgs implements NavArgs {
    /**
     * Maps each argument name to a boxed Float. An absent key means the argument was not supplied,
     * which is distinct from a stored 0.0f.
     */
    private final HashMap arguments = new HashMap();

    private WalletDialogFragmentArgs() {
    }

    private WalletDialogFragmentArgs(HashMap argumentsMap) {
        this.arguments.putAll(argumentsMap);
    }

    @NonNull
    public static WalletDialogFragmentArgs fromBundle(@NonNull Bundle bundle) {
        WalletDialogFragmentArgs walletDialogFragmentArgs = new WalletDialogFragmentArgs();
        // Sets the bundle's class loader before any value is read from it.
        bundle.setClassLoader(WalletDialogFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("income")) {
            float income = bundle.getFloat("income");
            walletDialogFragmentArgs.arguments.put("income", Float.valueOf(income));
        }
        // Each key is handled on its own, so a bundle carrying only income yields an instance
        // without expenses.
        if (bundle.containsKey("expenses")) {
            float expenses = bundle.getFloat("expenses");
            walletDialogFragmentArgs.arguments.put("expenses", Float.valueOf(expenses));
        }
        return walletDialogFragmentArgs;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        WalletDialogFragmentArgs that = (WalletDialogFragmentArgs) object;
        // A presence mismatch for income makes the two unequal without reading either value.
        if (arguments.containsKey("income") != that.arguments.containsKey("income")) {
            return false;
        }
        if (Float.compare(that.getIncome(), getIncome()) != 0) {
            return false;
        }
        if (arguments.containsKey("expenses") != that.arguments.containsKey("expenses")) {
            return false;
        }
        // Compared with Float.compare rather than ==, so two NaN expenses count as equal, which
        // keeps equals consistent with the floatToIntBits hash.
        if (Float.compare(that.getExpenses(), getExpenses()) != 0) {
            return false;
        }
        return true;
    }

    public float getExpenses() {
        // The cast unboxes the stored Float. When expenses was never set, get returns null and the
        // unboxing throws NullPointerException.
        return (float) arguments.get("expenses");
    }

    public float getIncome() {
        return (float) arguments.get("income");
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: income 0.0f and expenses 0.0f give 31 * 1 + 0 = 31, then 31 * 31 + 0 = 961.
        result = 31 * result + Float.floatToIntBits(getIncome());
        result = 31 * result + Float.floatToIntBits(getExpenses());
        return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        // Builds a fresh Bundle on each call, so changing the returned bundle does not touch this
        // instance's map.
        Bundle __outBundle = new Bundle();
        if (arguments.containsKey("income")) {
            float income = (float) arguments.get("income");
            __outBundle.putFloat("income", income);
        }
        if (arguments.containsKey("expenses")) {
            float expenses = (float) arguments.get("expenses");
            __outBundle.putFloat("expenses", expenses);
        }
        return __outBundle;
    }

    @Override
    public String toString() {
        return "WalletDialogFragmentArgs{"
                + "income=" + getIncome()
                + ", expenses=" + getExpenses()
                + "}";
    }

    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        @SuppressWarnings("unchecked")
        public Builder(@NonNull WalletDialogFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public WalletDialogFragmentArgs build() {
            // The constructor copies this map, so the Builder can be changed and built again
            // without affecting earlier results.
            WalletDialogFragmentArgs result = new WalletDialogFragmentArgs(arguments);
            return result;
        }

        public float getExpenses() {
            return (float) arguments.get("expenses");
        }

        public float getIncome() {
            return (float) arguments.get("income");
        }

        @NonNull
        public Builder setExpenses(float expenses) {
            // Stored as a boxed Float, the type the float casts in the getters expect.
            this.arguments.put("expenses", expenses);
            return this;
        }

        @NonNull
        public Builder setIncome(float income) {
            this.arguments.put("income", income);
            return this;
        }
    }
}
