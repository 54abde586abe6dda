/*
 * Maps an XML response rooted at ArrayOfMoci_ComplaintsIphone into a list of complaint records, as
 * GetComplaintsArchiveForAdmin does, but its record type also reads TransferedTorqaba,
 * EmployeeName and RecordCount. The outer class holds the list. The nested class carries each
 * record as strings that the Simple XML parser sets through the field annotations, and its getters
 * and setters only read and write those fields.
 */
package com.MelvaVel.model;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "ArrayOfMoci_ComplaintsIphone")
public class GetComplaintsForAdmin {

	/**
	 * Records appear directly under the root with no wrapping element; if the response has none,
	 * the list is left null, so check it before iterating.
	 */
	@ElementList(inline=true,entry="",required=false)
	 ArrayList<Moci_ComplaintsIphone> mMoci_ComplaintsIphone;

	public ArrayList<Moci_ComplaintsIphone> getmMoci_ComplaintsIphone() {
		return mMoci_ComplaintsIphone;
	}

	public void setmMoci_ComplaintsIphone(
			ArrayList<Moci_ComplaintsIphone> mMoci_ComplaintsIphone) {
		this.mMoci_ComplaintsIphone = mMoci_ComplaintsIphone;
	}
	
	/**
	 * Apart from Sequance and IS135, element names come from the field names verbatim, so renaming
	 * any of the other fields changes the element it binds to.
	 */
	@Root(name="Moci_ComplaintsIphone")
	public static class Moci_ComplaintsIphone{


		/**
		 * Every element is optional, so a record missing any child keeps null in that field; all
		 * values, ids and counts included, are unparsed text.
		 */
		@Element(required=false)
		String Id;
		@Element(required=false)
		String SentOn;
		@Element(required=false)
		String CompanyName;
		@Element(required=false)
		String Name;
		@Element(required=false)
		String CivilID;
		@Element(required=false)
		String Phone;
		@Element(required=false)
		String ComplainTypeId;
		@Element(required=false)
		String ComplainType;
		@Element(required=false)
		String StatusId;
		@Element(required=false)
		String Status;
		@Element(required=false)
		String Remarks;
		@Element(required=false)
		String StateId;
		@Element(required=false)
		String RegionId;
		@Element(required=false)
		String TransferedTorqaba;
		/**
		 * The explicit name pins this field to the Sequance element, so renaming the field or its
		 * accessors leaves the XML mapping unchanged; the same holds for IS135 below.
		 */
		@Element (name="Sequance", required=false)
		String Sequance;
		@Element (name="IS135", required=false)
		String IS135;
		@Element(required=false)
		String FlowId;
		@Element(required=false)
		String Serial;
		@Element(required=false)
		String EmployeeName;
		/**
		 * RecordCount arrives on each record as text and is not converted here; anything that uses
		 * it as a number must parse it and handle null.
		 */
		@Element(required=false)
		String RecordCount;
		public String getRecordCount() {
			return RecordCount;
		}
		public void setRecordCount(String recordCount) {
			RecordCount = recordCount;
		}
		public String getId() {
			return Id;
		}
		public void setId(String id) {
			Id = id;
		}
		public String getSentOn() {
			return SentOn;
		}
		public void setSentOn(String sentOn) {
			SentOn = sentOn;
		}
		public String getCompanyName() {
			return CompanyName;
		}
		public void setCompanyName(String companyName) {
			CompanyName = companyName;
		}
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			Name = name;
		}
		public String getCivilID() {
			return CivilID;
		}
		public void setCivilID(String civilID) {
			CivilID = civilID;
		}
		public String getPhone() {
			return Phone;
		}
		public void setPhone(String phone) {
			Phone = phone;
		}
		public String getComplainTypeId() {
			return ComplainTypeId;
		}
		public void setComplainTypeId(String complainTypeId) {
			ComplainTypeId = complainTypeId;
		}
		public String getComplainType() {
			return ComplainType;
		}
		public void setComplainType(String complainType) {
			ComplainType = complainType;
		}
		public String getStatusId() {
			return StatusId;
		}
		public void setStatusId(String statusId) {
			StatusId = statusId;
		}
		public String getStatus() {
			return Status;
		}
		public void setStatus(String status) {
			Status = status;
		}
		public String getRemarks() {
			return Remarks;
		}
		public void setRemarks(String remarks) {
			Remarks = remarks;
		}
		public String getStateId() {
			return StateId;
		}
		public void setStateId(String stateId) {
			StateId = stateId;
		}
		public String getRegionId() {
			return RegionId;
		}
		public void setRegionId(String regionId) {
			RegionId = regionId;
		}
		public String getTransferedTorqaba() {
			return TransferedTorqaba;
		}
		public void setTransferedTorqaba(String transferedTorqaba) {
			TransferedTorqaba = transferedTorqaba;
		}
		public String getSequance() {
			return Sequance;
		}
		public void setSequance(String sequance) {
			Sequance = sequance;
		}
		public String getIS135() {
			return IS135;
		}
		public void setIS135(String iS135) {
			IS135 = iS135;
		}
		public String getFlowId() {
			return FlowId;
		}
		public void setFlowId(String flowId) {
			FlowId = flowId;
		}
		public String getSerial() {
			return Serial;
		}
		public void setSerial(String serial) {
			Serial = serial;
		}
		public String getEmployeeName() {
			return EmployeeName;
		}
		public void setEmployeeName(String employeeName) {
			EmployeeName = employeeName;
		}
		


	}
}
