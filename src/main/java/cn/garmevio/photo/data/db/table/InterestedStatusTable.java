/*
 * Records, per accountId, one boolean flag isOperaPage alongside a nullable Long id, all read and
 * written through plain getters and setters.
 */
package cn.garmevio.photo.data.db.table;

/**
 * Whether an account has been through the interests page.
 */
public class InterestedStatusTable {

    private Long id;
    private String accountId;
    /**
     * Primitive boolean, so it is false until set; the getter is named getIsOperaPage, not
     * isOperaPage.
     */
    private boolean isOperaPage;

    public InterestedStatusTable() {
    }

    public InterestedStatusTable(Long id, String accountId, boolean isOperaPage) {
        this.id = id;
        this.accountId = accountId;
        this.isOperaPage = isOperaPage;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public boolean getIsOperaPage() {
        return isOperaPage;
    }

    public void setIsOperaPage(boolean isOperaPage) {
        this.isOperaPage = isOperaPage;
    }
}
