/*
 * Holds one record in which every field is a Visittask_info (Name, Title, value) rather than a
 * bare string, plus an Images group for its pictures. Each field has one getter and setter that
 * store and return the reference as given, with no copying or checks, so a fresh instance returns
 * null everywhere. Visttask_list and Yipaifa each keep a list of these records. Many of the names
 * also appear as plain-string fields in NewprojectItemInfo.
 */
package com.example.modlue.visittask_modlue.visittask.visittask_ban;

public class Vistittask_infos {
    private Visittask_info Id;
    private Visittask_info use;
    private Visittask_info assigndId;
    private Visittask_info agentId;
    private Visittask_info createrId;
    private Visittask_info companyId;
    private Visittask_info uniqueNumber;
    private Visittask_info companyName;
    private Visittask_info contactor;
    private Visittask_info contactorMethod;
    private Visittask_info province;
    private Visittask_info city;
    private Visittask_info address;
    private Visittask_info visitDateTime;
    /**
     * BeginTime and EndTime also start with capitals, so their field names and accessor property
     * names differ in case, as with Id.
     */
    private Visittask_info BeginTime;
    private Visittask_info EndTime;
    private Visittask_info servicerId;
    private Visittask_info serviceFee;
    private Visittask_info lastServicerId;
    /**
     * ptId, ptChild and ptThird are kept as separate Visittask_info objects, so nothing here ties
     * one level to the next.
     */
    private Visittask_info ptId;
    private Visittask_info ptChild;
    private Visittask_info ptThird;
    /**
     * ProblemDescription and ProblemSolution also begin with capitals, unlike their
     * getProblemDescription and getProblemSolution accessors.
     */
    private Visittask_info ProblemDescription;
    private Visittask_info ProblemSolution;
    private Visittask_info note;
    private Visittask_info serviceCardId;
    private Visittask_info payState;
    private Visittask_info taskState;
    private Visittask_info serviceState;
    /**
     * Capitalized like Id; getCancelReason and setCancelReason sit first among the accessors.
     */
    private Visittask_info CancelReason;
    /**
     * This is the only field not of type Visittask_info; its Images keeps a list of file entries
     * instead of a single string value.
     */
    private Images picture;

    /**
     * Returns whatever setCancelReason stored, or null if it was never called.
     */
    public Visittask_info getCancelReason() {
        return CancelReason;
    }

    public void setCancelReason(Visittask_info cancelReason) {
        CancelReason = cancelReason;
    }

    public Images getPicture() {
        return picture;
    }

    /**
     * Replaces the whole Images reference; files added through getPicture().getValue() go into the
     * stored object.
     */
    public void setPicture(Images picture) {
        this.picture = picture;
    }

    /**
     * Returns the stored Id object; callers read its value through getValue, which may itself be
     * null.
     */
    public Visittask_info getId() {
        return Id;
    }

    /**
     * Stores the reference as passed, so later changes made through it show up here too.
     */
    public void setId(Visittask_info id) {
        Id = id;
    }

    public Visittask_info getUse() {
        return use;
    }

    public void setUse(Visittask_info use) {
        this.use = use;
    }

    public Visittask_info getAgentId() {
        return agentId;
    }

    public void setAgentId(Visittask_info agentId) {
        this.agentId = agentId;
    }

    public Visittask_info getCreaterId() {
        return createrId;
    }

    public void setCreaterId(Visittask_info createrId) {
        this.createrId = createrId;
    }

    public Visittask_info getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Visittask_info companyId) {
        this.companyId = companyId;
    }

    public Visittask_info getUniqueNumber() {
        return uniqueNumber;
    }

    public void setUniqueNumber(Visittask_info uniqueNumber) {
        this.uniqueNumber = uniqueNumber;
    }

    public Visittask_info getCompanyName() {
        return companyName;
    }

    public void setCompanyName(Visittask_info companyName) {
        this.companyName = companyName;
    }

    public Visittask_info getContactor() {
        return contactor;
    }

    public void setContactor(Visittask_info contactor) {
        this.contactor = contactor;
    }

    public Visittask_info getContactorMethod() {
        return contactorMethod;
    }

    public void setContactorMethod(Visittask_info contactorMethod) {
        this.contactorMethod = contactorMethod;
    }

    public Visittask_info getProvince() {
        return province;
    }

    public void setProvince(Visittask_info province) {
        this.province = province;
    }

    public Visittask_info getCity() {
        return city;
    }

    public void setCity(Visittask_info city) {
        this.city = city;
    }

    public Visittask_info getAddress() {
        return address;
    }

    public void setAddress(Visittask_info address) {
        this.address = address;
    }

    public Visittask_info getVisitDateTime() {
        return visitDateTime;
    }

    public void setVisitDateTime(Visittask_info visitDateTime) {
        this.visitDateTime = visitDateTime;
    }

    public Visittask_info getBeginTime() {
        return BeginTime;
    }

    public void setBeginTime(Visittask_info beginTime) {
        BeginTime = beginTime;
    }

    public Visittask_info getEndTime() {
        return EndTime;
    }

    public void setEndTime(Visittask_info endTime) {
        EndTime = endTime;
    }

    public Visittask_info getServicerId() {
        return servicerId;
    }

    public void setServicerId(Visittask_info servicerId) {
        this.servicerId = servicerId;
    }

    /**
     * The fee arrives as a Visittask_info like the rest, so any amount is read as a string from
     * getValue.
     */
    public Visittask_info getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(Visittask_info serviceFee) {
        this.serviceFee = serviceFee;
    }

    /**
     * lastServicerId sits beside servicerId as its own field; setting one leaves the other
     * unchanged.
     */
    public Visittask_info getLastServicerId() {
        return lastServicerId;
    }

    public void setLastServicerId(Visittask_info lastServicerId) {
        this.lastServicerId = lastServicerId;
    }

    public Visittask_info getPtId() {
        return ptId;
    }

    public void setPtId(Visittask_info ptId) {
        this.ptId = ptId;
    }

    public Visittask_info getPtChild() {
        return ptChild;
    }

    public void setPtChild(Visittask_info ptChild) {
        this.ptChild = ptChild;
    }

    public Visittask_info getPtThird() {
        return ptThird;
    }

    public void setPtThird(Visittask_info ptThird) {
        this.ptThird = ptThird;
    }

    public Visittask_info getProblemDescription() {
        return ProblemDescription;
    }

    public void setProblemDescription(Visittask_info problemDescription) {
        ProblemDescription = problemDescription;
    }

    public Visittask_info getProblemSolution() {
        return ProblemSolution;
    }

    public void setProblemSolution(Visittask_info problemSolution) {
        ProblemSolution = problemSolution;
    }

    public Visittask_info getNote() {
        return note;
    }

    public void setNote(Visittask_info note) {
        this.note = note;
    }

    public Visittask_info getServiceCardId() {
        return serviceCardId;
    }

    public void setServiceCardId(Visittask_info serviceCardId) {
        this.serviceCardId = serviceCardId;
    }

    public Visittask_info getPayState() {
        return payState;
    }

    public void setPayState(Visittask_info payState) {
        this.payState = payState;
    }

    /**
     * taskState, serviceState and payState are three independent fields, and no code here keeps
     * them in step.
     */
    public Visittask_info getTaskState() {
        return taskState;
    }

    public void setTaskState(Visittask_info taskState) {
        this.taskState = taskState;
    }

    public Visittask_info getServiceState() {
        return serviceState;
    }

    public void setServiceState(Visittask_info serviceState) {
        this.serviceState = serviceState;
    }

    /**
     * Placed last although the field is declared third, so accessor order does not follow field
     * order.
     */
    public Visittask_info getAssigndId() {
        return assigndId;
    }

    public void setAssigndId(Visittask_info assigndId) {
        this.assigndId = assigndId;
    }
}
