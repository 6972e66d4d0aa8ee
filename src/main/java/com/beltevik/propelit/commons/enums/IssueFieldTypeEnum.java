/*
 * Lists the three issue field kinds with numeric ids 1 to 3.
 */
package com.beltevik.propelit.commons.enums;

public enum IssueFieldTypeEnum {
    TEXT_AREA(1),
    TEXT_FIELD(2),
    CHECK_BOX(3);

    private int issueFieldTypeId;

    private IssueFieldTypeEnum(int issueFieldTypeId) {
        this.issueFieldTypeId = issueFieldTypeId;
    }

    public int getIssueFieldTypeId() {
        return issueFieldTypeId;
    }

    /**
     * This setter changes the shared constant, so every user of it sees the new id.
     */
    public void setIssueFieldTypeId(int issueFieldTypeId) {
        this.issueFieldTypeId = issueFieldTypeId;
    }
}
