/*
 * Creates one shared instance that owns five business modules, each built when the instance is
 * constructed. Callers reach the modules through the getters. becomeActive forwards the call to
 * each registered module. The setters replace only the field that the getters return and leave
 * moduleList as it is, so becomeActive keeps reaching the modules registered at construction.
 */
package com.welvano.android.biz.chat.medicalcase;

import com.welvano.android.biz.chat.DoctorModule;
import com.welvano.android.biz.chat.HealthPlanModule;
import com.welvano.android.biz.chat.PatientModule;
import com.welvano.android.biz.chat.user.UserModule;
import com.welvano.android.utils.chat.BaseModule;

import java.util.ArrayList;
import java.util.List;

/**
 * 业务层总接口
 */
public class BizLayer {
	protected final static String tag = "BizLayer";

	private static BizLayer singleton;

	private List<BaseModule> moduleList = new ArrayList<BaseModule>();
	private UserModule userModule = new UserModule();
	private MedicalcaseModule medicalcaseModule = new MedicalcaseModule();
	private PatientModule patientModule = new PatientModule();
	private HealthPlanModule healthPlanModule = new HealthPlanModule();
	private DoctorModule doctorModule = new DoctorModule();

	/**
	 * Builds the instance on the first call and returns that same object on every later call.
	 */
	public static BizLayer getInstance() {
		if (singleton == null) {
			synchronized (BizLayer.class) {
				singleton = new BizLayer();
			}
		}
		return singleton;
	}

	/**
	 * This order fixes the order in which becomeActive reaches the modules: user, medical case,
	 * patient, health plan, doctor.
	 */
	private BizLayer() {
		moduleList.add(userModule);
		moduleList.add(medicalcaseModule);
		moduleList.add(patientModule);
		moduleList.add(healthPlanModule);
		moduleList.add(doctorModule);
	}

	public HealthPlanModule getHealthPlanModule() {
		return healthPlanModule;
	}

	public void setHealthPlanModule(HealthPlanModule healthPlanModule) {
		this.healthPlanModule = healthPlanModule;
	}

	/**
	 * Calls each module in registration order, once per call.
	 */
	public void becomeActive() {
		for (BaseModule module : moduleList) {
			module.becomeActive();
		}
	}

	public UserModule getUserModule() {
		return userModule;
	}

	public void setUserModule(UserModule userModule) {
		this.userModule = userModule;
	}

	public MedicalcaseModule getMedicalcaseModule() {
		return medicalcaseModule;
	}

	public void setMedicalcaseModule(MedicalcaseModule medicalcaseModule) {
		this.medicalcaseModule = medicalcaseModule;
	}

	public PatientModule getPatientModule() {
		return patientModule;
	}

	public void setPatientModule(PatientModule patientModule) {
		this.patientModule = patientModule;
	}

	public DoctorModule getDoctorModule() {
		return doctorModule;
	}

	public void setDoctorModule(DoctorModule doctorModule) {
		this.doctorModule = doctorModule;
	}

}
