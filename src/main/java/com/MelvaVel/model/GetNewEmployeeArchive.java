/*
 * Maps an XML response rooted at ArrayOfWaitingRequestIphone into a linked list of complaint
 * request records through Simple XML annotations. The outer class holds the list. The nested class
 * holds each record's fields as strings, which the parser fills from child elements of the same
 * names; the getters and setters only read and write them. GetWaitingRequest binds the same root
 * name with the same record fields.
 */
package com.MelvaVel.model;

import java.util.LinkedList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ArrayOfWaitingRequestIphone")
public class GetNewEmployeeArchive {
	
	/**
	 * inline=true places the records directly under the root with no wrapping element; a response
	 * with no records leaves this list null instead of empty, so callers must check it before
	 * iterating.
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
	 * Element names are taken from the field names exactly as spelled, so ComlainantName binds to
	 * an element spelled that way, and renaming a field changes what it reads.
	 */
	@Root(name="WaitingRequestIphone")
	public static class WaitingRequestIphone{


		/**
		 * Each element is optional, and a missing one leaves its field null; the ids, the date and
		 * the IsManager and IsSuperManager values all stay as raw text, so comparisons on them are
		 * string comparisons.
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
		@Element(required=false)
		String IsManager;
		@Element(required=false)
		String IsSuperManager;
		/**
		 * ComplainColor and ComplainStateName are passed through as received; nothing here maps
		 * them to other values.
		 */
		@Element(required=false)
		String ComplainColor;
		@Element(required=false)
		String ComplainStateName;
		@Element(required=false)
		String ComplainStateId;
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
