/*
 * Maps an XML response rooted at ArrayOfWaitingRequestIphone into a linked list of request records
 * through Simple XML annotations. It has the same root name and record fields as
 * GetNewEmployeeArchive, so one response body maps the same way into either class. The outer class
 * holds the list. The nested class holds each record's strings, which its getters and setters only
 * read and write.
 */
package com.MelvaVel.model;

import java.util.LinkedList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ArrayOfWaitingRequestIphone")
public class GetWaitingRequest {

	/**
	 * Records appear directly under the root element with no wrapping element; when none are
	 * present the list stays null, so check it before iterating.
	 */
	@ElementList(inline=true,entry="",required=false)
	LinkedList<WaitingRequestIphone> mWaitingRequestIphone;

	public LinkedList<WaitingRequestIphone> getmWaitingRequestIphone() {
		return mWaitingRequestIphone;
	}

	public void setmWaitingRequestIphone(
			LinkedList<WaitingRequestIphone> mWaitingRequestIphone) {
		this.mWaitingRequestIphone = mWaitingRequestIphone;
	}
	
	/**
	 * Each field binds to the child element of the same name, case and spelling included, so
	 * renaming a field such as ComlainantName changes the element it reads.
	 */
	@Root(name="WaitingRequestIphone")
	public static class WaitingRequestIphone{

		/**
		 * Every element is optional: a missing one leaves null in its field, and all values, flags
		 * and ids included, stay as unparsed text.
		 */
		@Element(required=false)
		String ComplainId;
		@Element(required=false)
		String ComplainDate;
		@Element(required=false)
		String ComlainantName;
		@Element(required=false)
		String CompanyName;
		@Element(required=false)
		String FlowId;
		/**
		 * IsManager and IsSuperManager are kept as strings, so any check on them must compare
		 * strings and allow for null.
		 */
		@Element(required=false)
		String IsManager;
		@Element(required=false)
		String IsSuperManager;
		@Element(required=false)
		String ComplainColor;
		@Element(required=false)
		String ComplainStateName;
		@Element(required=false)
		String ComplainStateId;
		/**
		 * EmpId and EmpName are separate strings, and nothing here keeps them consistent with each
		 * other.
		 */
		@Element(required=false)
		String EmpId;
		@Element(required=false)
		String EmpName;
		@Element(required=false)
		String ComplaintSequence;
		@Element(required=false)
		String ComplaintContent;
		@Element(required=false)
		String ComplaintType;
		
		
		public String getComplainId() {
			return ComplainId;
		}
		public void setComplainId(String complainId) {
			ComplainId = complainId;
		}
		public String getComplainDate() {
			return ComplainDate;
		}
		public void setComplainDate(String complainDate) {
			ComplainDate = complainDate;
		}
		public String getComlainantName() {
			return ComlainantName;
		}
		public void setComlainantName(String comlainantName) {
			ComlainantName = comlainantName;
		}
		public String getCompanyName() {
			return CompanyName;
		}
		public void setCompanyName(String companyName) {
			CompanyName = companyName;
		}
		public String getFlowId() {
			return FlowId;
		}
		public void setFlowId(String flowId) {
			FlowId = flowId;
		}
		public String getIsManager() {
			return IsManager;
		}
		public void setIsManager(String isManager) {
			IsManager = isManager;
		}
		public String getIsSuperManager() {
			return IsSuperManager;
		}
		public void setIsSuperManager(String isSuperManager) {
			IsSuperManager = isSuperManager;
		}
		public String getComplainColor() {
			return ComplainColor;
		}
		public void setComplainColor(String complainColor) {
			ComplainColor = complainColor;
		}
		public String getComplainStateName() {
			return ComplainStateName;
		}
		public void setComplainStateName(String complainStateName) {
			ComplainStateName = complainStateName;
		}
		public String getComplainStateId() {
			return ComplainStateId;
		}
		public void setComplainStateId(String complainStateId) {
			ComplainStateId = complainStateId;
		}
		public String getEmpId() {
			return EmpId;
		}
		public void setEmpId(String empId) {
			EmpId = empId;
		}
		public String getEmpName() {
			return EmpName;
		}
		public void setEmpName(String empName) {
			EmpName = empName;
		}
		public String getComplaintSequence() {
			return ComplaintSequence;
		}
		public void setComplaintSequence(String complaintSequence) {
			ComplaintSequence = complaintSequence;
		}
		public String getComplaintContent() {
			return ComplaintContent;
		}
		public void setComplaintContent(String complaintContent) {
			ComplaintContent = complaintContent;
		}
		public String getComplaintType() {
			return ComplaintType;
		}
		public void setComplaintType(String complaintType) {
			ComplaintType = complaintType;
		}
		
		
	}

}
