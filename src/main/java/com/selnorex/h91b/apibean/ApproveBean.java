/*
 * Carries an invite id and an approval state as two public int fields, each with a plain getter
 * and setter.
 */
package com.selnorex.h91b.apibean;

public class ApproveBean {


    public int inviteId;
    public int approveState;

    public void setInviteId(int inviteId) {
        this.inviteId = inviteId;
    }

    public void setApproveState(int approveState) {
        this.approveState = approveState;
    }

    public int getInviteId() {
        return inviteId;
    }

    public int getApproveState() {
        return approveState;
    }
}
