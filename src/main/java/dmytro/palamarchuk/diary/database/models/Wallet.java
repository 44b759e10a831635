package dmytro.palamarchuk.diary.database.models;

/**
 * One row of table_wallet. update is not stored: it marks a wallet changed in the event screen,
 * so saving the event writes it back.
 */
public class Wallet {
    private int id;
    private float income;
    private float expenses;
    private boolean update;

    public Wallet(){}

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getIncome() {
        return income;
    }

    public void setIncome(float income) {
        this.income = income;
    }

    public float getExpenses() {
        return expenses;
    }

    public void setExpenses(float expenses) {
        this.expenses = expenses;
    }

    /**
     * True when income or expenses is set.
     */
    public boolean isExist() {
        return income != 0 || expenses != 0;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
