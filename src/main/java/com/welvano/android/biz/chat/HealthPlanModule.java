/*
 * Ties the health-plan feature together. The network methods hand the caller's handler to the
 * matching REST client singleton, first loading the handler with any state its response callback
 * needs. The database methods read and write plan, comment and step-instance rows through the DAO
 * session. Step instances stored for the current account are read back by day, and reminders for
 * single steps are scheduled and cancelled through AlarmManager, with a PendingIntent per step
 * that targets ActionService. Plan comments are keyed by plan id, and step comments by plan id and
 * step id joined with an underscore.
 */
package com.welvano.android.biz.chat;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welvano.android.biz.chat.medicalcase.BizLayer;
import com.welvano.android.common.AppContext;
import com.welvano.android.dao.chat.CommentEntity;
import com.welvano.android.dao.chat.CommentEntityDao;
import com.welvano.android.dao.chat.HealthPlanEntity;
import com.welvano.android.dao.chat.HealthPlanEntityDao;
import com.welvano.android.dao.chat.StepInstanceEntity;
import com.welvano.android.dao.chat.StepInstanceEntityDao;
import com.welvano.android.http.chat.AppraiseClient;
import com.welvano.android.http.chat.BangkokRestClient;
import com.welvano.android.http.chat.HealthPlanClient;
import com.welvano.android.http.chat.SimpleHttpResponseHandler;
import com.welvano.android.service.chat.ActionService;
import com.welvano.android.utils.chat.BaseModule;
import com.welvano.android.utils.chat.DBLayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class HealthPlanModule extends BaseModule {
	private static final int ID = 1;
	/**
	 * Domain-type values stored on comment rows. commentsOfHealPlan and commentsOfHealPlanStep
	 * filter on them, so plan comments and step comments that share one table stay apart.
	 */
	public static int COMMENT_DOMAIN_TYPE_HEALPLAN_STEP = 1;
	public static int COMMENT_DOMAIN_TYPE_HEALPLAN = 2;
	/**
	 * Passed through getTakeHealth to HealthPlanSubscribeHandler, which inserts step rows for
	 * SUBSCRIBE and deletes them for any other value.
	 */
	public static int SUBSCRIBE_TYPE_SUBSCRIBE = 1;
	public static int SUBSCRIBE_TYPE_UNSUBSCRIBE = 2;
	/**
	 * Cached by startTicker and stopTicker so that both build and cancel the same repeating alarm;
	 * each is created lazily on first use.
	 */
	PendingIntent mPendingIntent = null;
	AlarmManager mAlarmManager = null;

	@Override
	public void becomeActive() {
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// Module Network code:
	public void getList(Context sender, HealthPlanListHandler handlder) {
		HealthPlanClient.getInstance().getList(handlder, sender);
	}

	public void getAppraise(Context sender, AppraiseHandler handler) {
		AppraiseClient.getInstance().getAppraiseList(handler, sender);
	}

	/**
	 * The handler gets the plan id before the request is sent, so the id is already set when the
	 * response arrives. This is the plan-level counterpart of the step query below.
	 */
	public void getCommentListOfHealthPlan(String healthPlanId, Context sender, CommentListHandler handler) {
		handler.setHealthPlanId(healthPlanId);
		HealthPlanClient.getInstance().getCommentList(handler, sender, healthPlanId, null);
	}

	public void getCommentListOfHealthPlanStep(String healthPlanId, String stepId, Context sender,
			CommentListHandler handler) {
		handler.setHealthPlanId(healthPlanId);
		handler.setHealthPlanId(stepId);
		HealthPlanClient.getInstance().getCommentList(handler, sender, healthPlanId, stepId);
	}

	/**
	 * Type and entity must be set on the handler before the request. Its response callbacks read
	 * them to choose between inserting and deleting the plan's step rows, and to link new rows to
	 * this plan.
	 */
	public void getTakeHealth(int type, HealthPlanEntity healthPlanEntity, Context sender,
			HealthPlanSubscribeHandler handler) {
		handler.setType(type);
		handler.setHealthPlanEntity(healthPlanEntity);
		HealthPlanClient.getInstance().getTakeHealth(handler, sender, type, healthPlanEntity.getHealthPlanId());
	}

	public void sendCommentOnHealthPlanIdAndStepId(String healthPlanId, String stepId, String content, String from,
			Context sender, SimpleHttpResponseHandler handler) {
		HealthPlanClient.getInstance().sendComment(handler, sender, healthPlanId, stepId, content, from);
	}

	public void ratingHealthPlan(String healthPlanId, int starLevel, String comment, Context sender,
			SimpleHttpResponseHandler handler) {
		HealthPlanClient.getInstance().addEvaluation(handler, sender, healthPlanId, starLevel, comment);
	}

	public void getDeptList(Context sender, DepartmentListHandler handler) {
		BangkokRestClient.getInstance().getDeptList(handler, sender);
	}

	// ///////////////////////////////////////////////////////////////////////////////
	// Module Database code:

	// ////create or update object
	public HealthPlanEntity createOrUpdateHealthPlan(String healthPlanId) {
		// Looks up by server plan id and returns the first stored match unchanged. Only when none
		// exists does it insert a new row holding just the id, so a second call with the same id
		// returns the row the first call inserted.
		HealthPlanEntity user;
		List<HealthPlanEntity> users = daoSession().getHealthPlanEntityDao().queryBuilder()
				.where(HealthPlanEntityDao.Properties.HealthPlanId.eq(healthPlanId)).list();
		if (users.size() > 0) {
			user = users.get(0);
		} else {
			user = new HealthPlanEntity();
			user.setHealthPlanId(healthPlanId);
			daoSession().getHealthPlanEntityDao().insert(user);
		}
		return user;
	}

	// ////parse health plan from json
	public void parseHealthPlanWithModel(HealthPlanEntity healthPlanEntity, JSONObject planModel) {
		// Sets fields on the entity in memory; nothing here writes to the database. The org.json
		// opt getters give an empty string, 0 or false for absent keys, so a missing field
		// overwrites the old value with that default, and the plan id itself is replaced by the
		// JSON id.
		healthPlanEntity.setTitle(planModel.optString("title"));
		healthPlanEntity.setHealthPlanId(planModel.optString("id"));
		healthPlanEntity.setBookingnum(planModel.optInt("bookingnum"));
		healthPlanEntity.setCommentnum(planModel.optInt("commentnum"));
		healthPlanEntity.setNamingtext(planModel.optString("namingtext"));
		healthPlanEntity.setNamingid(planModel.optString("namingid"));
		healthPlanEntity.setImg(planModel.optString("img"));
		healthPlanEntity.setNamingimg(planModel.optString("namingimg"));
		healthPlanEntity.setStarlevel(planModel.optInt("starlevel"));
		healthPlanEntity.setIssubscript(planModel.optBoolean("issubscript"));
		healthPlanEntity.setDescription(planModel.optString("description"));
		if (planModel.optString("imageurl") != null) {
			healthPlanEntity.setImageurl(planModel.optString("imageurl"));
		}
	}

	// 获取某个健康计划的所有评论
	public List<CommentEntity> commentsOfHealPlan(HealthPlanEntity healthPlanEntity) {
		// Plan-level comments match on the plan id alone, together with the plan domain type.
		return daoSession().getCommentEntityDao().queryBuilder()
				.where(CommentEntityDao.Properties.FkId.eq(healthPlanEntity.getHealthPlanId()))
				.where(CommentEntityDao.Properties.CommentDomainType.eq(COMMENT_DOMAIN_TYPE_HEALPLAN)).list();
	}

	public List<CommentEntity> commentsOfHealPlanStep(StepInstanceEntity stepInstanceEntity) {
		// Step comments use a composite key: plan id 42 and step instance id 7 give fkId 42_7. The
		// step must be linked to a plan, since its plan's id is read directly.
		String fkId = stepInstanceEntity.getHealthPlanEntity().getHealthPlanId() + "_"
				+ stepInstanceEntity.getStepInstanceId();
		return daoSession().getCommentEntityDao().queryBuilder().where(CommentEntityDao.Properties.FkId.eq(fkId))
				.where(CommentEntityDao.Properties.CommentDomainType.eq(COMMENT_DOMAIN_TYPE_HEALPLAN_STEP)).list();
	}

	public List<StepInstanceEntity> stepsOfHealPlanInDate(Date date) {
		// Without a signed-in account there is nothing to query, so an empty list is returned
		// rather than null.
		if (BizLayer.getInstance().getUserModule().getCurrentAccount() == null) {
			return new ArrayList<StepInstanceEntity>();
		}
		// Builds the bounds of the given day in the default time zone: for a date at 14:30 this
		// yields that day's 00:00:00 and 23:59:59.
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		Date startOfDate = (Date) c.getTime().clone();
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		c.set(Calendar.SECOND, 59);
		Date endOfDate = (Date) c.getTime().clone();
		Long userAccountId = BizLayer.getInstance().getUserModule().getCurrentAccount().getId();
		// Returns only step rows owned by the current account whose subscribe date falls inside
		// those bounds; between includes both ends.
		List<StepInstanceEntity> list = DBLayer
				.getInstance()
				.getDaoSession()
				.getStepInstanceEntityDao()
				.queryBuilder()
				.where(StepInstanceEntityDao.Properties.UserIdAsFKOnStepInstance.eq(userAccountId))
				.where(StepInstanceEntityDao.Properties.SubscribeDate.between(startOfDate, endOfDate)).list();

		return list;
	}

	public StepInstanceEntity stepInstanceEntityWithLocalId(Long stepInstanceLocalId) {
		// Returns the row with this local primary key, or null when there is none.
		List<StepInstanceEntity> list = daoSession().getStepInstanceEntityDao().queryBuilder()
				.where(StepInstanceEntityDao.Properties.Id.eq(stepInstanceLocalId)).list();
		if (list.size() > 0) {
			return list.get(0);
		}
		return null;
	}

	// 流逝提醒内容
	public void buildNotificationTask() {

		// Schedules a one-shot wakeup alarm 15 seconds from now that starts ActionService with no
		// extras. Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on each
		// call, so a new call replaces the pending alarm instead of adding a second one.
		AlarmManager am = (AlarmManager) AppContext.getInstance_2().getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = PendingIntent.getService(AppContext.getInstance_2(), 0, new Intent(AppContext.getInstance_2(),
				ActionService.class), PendingIntent.FLAG_UPDATE_CURRENT);
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.SECOND, 15);
		long triggerTime = calendar.getTimeInMillis();

		am.set(AlarmManager.RTC_WAKEUP, triggerTime, pi);
	}

	// 设置通知
	public void addNotificationTask(StepInstanceEntity stepInstanceEntity) {
		// Steps without a notification date or title get no reminder. The step must already be
		// stored, because its local id from getId() becomes the request code.
		if (stepInstanceEntity == null || stepInstanceEntity.getNotificationDate() == null
				|| stepInstanceEntity.getTitle() == null) {
			return;
		}
		AlarmManager am = (AlarmManager) AppContext.getInstance_2().getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(AppContext.getInstance_2(), ActionService.class);
		intent.putExtra("title", "健康计划");
		intent.putExtra("content", stepInstanceEntity.getTitle());
		intent.putExtra("id", stepInstanceEntity.getId());
		// The step's local id as request code gives each step its own PendingIntent, so reminders
		// for different steps don't replace one another. FLAG_UPDATE_CURRENT refreshes the extras
		// when the same step is scheduled again.
		PendingIntent pi = PendingIntent.getService(AppContext.getInstance_2(), stepInstanceEntity.getId().intValue(),
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		// The alarm fires at the step's notification date.
		long triggerTime = stepInstanceEntity.getNotificationDate().getTime();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(stepInstanceEntity.getNotificationDate());
		triggerTime = calendar.getTimeInMillis();
		// AlarmManager delivers an alarm whose time has already passed right away.
		am.set(AlarmManager.RTC_WAKEUP, triggerTime, pi);
	}

	// 取消设置提醒
	public void cancelNotificationTask(StepInstanceEntity stepInstanceEntity) {
		// Uses the same guards as addNotificationTask, so a step that was never scheduled for lack
		// of a date or title is skipped here as well.
		if (stepInstanceEntity == null || stepInstanceEntity.getNotificationDate() == null
				|| stepInstanceEntity.getTitle() == null) {
			return;
		}
		AlarmManager am = (AlarmManager) AppContext.getInstance_2().getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(AppContext.getInstance_2(), ActionService.class);
		intent.putExtra("title", "健康计划");
		intent.putExtra("content", stepInstanceEntity.getTitle());
		// The intent has to match the one used in addNotificationTask for cancel to find it;
		// extras do not count in the match, so the step's local id is used as the request code.
		PendingIntent pi = PendingIntent.getService(AppContext.getInstance_2(), stepInstanceEntity.getId().intValue(),
				intent, 0);
		// Flag 0 returns the existing PendingIntent with the matching request code and intent,
		// which is what cancel needs to remove that step's alarm.
		am.cancel(pi);
	}

	/**
	 * Cancels before re-arming so repeated calls leave a single alarm. The alarm then fires at
	 * once and every 5000 ms through the cached PendingIntent for the action-string intent.
	 */
	private void startTicker() {
		if (mPendingIntent == null) {
			mPendingIntent = PendingIntent.getService(AppContext.getInstance_2(), 0, new Intent(
					"net.kk.bangkok.healthplan"), 0);
		}

		if (mAlarmManager == null) {
			mAlarmManager = (AlarmManager) AppContext.getInstance_2().getSystemService(Context.ALARM_SERVICE);
		}

		mAlarmManager.cancel(mPendingIntent);
		mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), 5000, mPendingIntent);
	}

	/**
	 * Builds the same cached objects as startTicker when they are missing, since cancel must
	 * receive an equal PendingIntent to remove the repeating alarm.
	 */
	private void stopTicker() {
		if (mPendingIntent == null) {
			mPendingIntent = PendingIntent.getService(AppContext.getInstance_2(), 0, new Intent(
					"net.kk.bangkok.healthplan"), 0);
		}

		if (mAlarmManager == null) {
			mAlarmManager = (AlarmManager) AppContext.getInstance_2().getSystemService(Context.ALARM_SERVICE);
		}

		mAlarmManager.cancel(mPendingIntent);
	}
}
