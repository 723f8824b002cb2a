/*
 * Gives the chat screens one entry point for medical-case work, combining a local database with
 * calls to the shared BangkokRestClient singleton. Local reads and writes go through daoSession()
 * or DBLayer's session, and lookups by id insert a new row when none matches. Network methods
 * return at once and hand the caller's handler to the client, which receives the reply. Search
 * history is kept locally per domain, with a use count and a last-used date per keyword.
 */
package com.welvano.android.biz.chat.medicalcase;

import android.content.Context;

import com.welvano.android.biz.chat.BaseHttpResponseHandler;
import com.welvano.android.biz.chat.MedicalcaseHandler;
import com.welvano.android.dao.chat.MedicalcaseEntity;
import com.welvano.android.dao.chat.MedicalcaseEntityDao;
import com.welvano.android.dao.chat.MessageEntity;
import com.welvano.android.dao.chat.MessageEntityDao;
import com.welvano.android.dao.chat.ReportEntity;
import com.welvano.android.dao.chat.ReportEntityDao;
import com.welvano.android.dao.chat.SearchLogEntity;
import com.welvano.android.dao.chat.SearchLogEntityDao;
import com.welvano.android.http.chat.BangkokRestClient;
import com.welvano.android.models.chat.MassUploadTask;
import com.welvano.android.models.chat.OnMassUploadTaskDoneListener;
import com.welvano.android.utils.chat.BaseModule;
import com.welvano.android.utils.chat.DBLayer;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class MedicalcaseModule extends BaseModule{
	
	/**
	 * Message type codes compared against MessageEntity.getType() in sendReply to choose which
	 * file URL is sent.
	 */
	public static final int MESSAGE_TYPE_CODE_TEXT=1;
	public static final int MESSAGE_TYPE_CODE_PICTURE=2;
	public static final int MESSAGE_TYPE_CODE_RECORD=3;
	
	/**
	 * Case type codes; the picture type selects team naming in getDoctorName and is the type
	 * requested from the server in getMedicalcaseList.
	 */
	public static final int  MEDICALCASE_TYPE_NORMAL=1;
	public static final int  MEDICALCASE_TYPE_PICTUREED=2;
	
	/**
	 * Domain values stored on search-log rows and used as the filter when listing or saving them.
	 */
	public static int SEARCH_DOMAIN_MEDICALCASE=0;
	public static int SEARCH_DOMAIN_DOCUMENT=0;
	public static int SEARCH_DOMAIN_PATIENT = 0;

	public MedicalcaseModule() {

	}

	public void becomeActive(){
		
	}
	
	
	public List<MedicalcaseEntity> getMedicalcaseList(){
		return null;
	}
	
	/**
	 * The handler is first called with every locally stored case and the flag true. Only after
	 * that is the server request for picture-type cases started with the same handler, so the
	 * cached list is shown before the network result arrives.
	 */
	public void getMedicalcaseList(Context sender,MedicalcaseHandler handler){
		handler.onGotMedicalcaseList(daoSession().getMedicalcaseEntityDao().loadAll(), true);
		BangkokRestClient.getInstance().getMedicalcaseList(handler,sender,MEDICALCASE_TYPE_PICTUREED,"");
		
	}
	
	
	/**
	 * Returns right after starting the task; results reach the listener rather than the caller.
	 */
	public void uploadFiles(Context actiivty,List<String> files,OnMassUploadTaskDoneListener listener){
		
		MassUploadTask task = new MassUploadTask(files,actiivty,listener);
		task.start();
	}
	 
	
	public void composeMedicialCase(Context activity,String content,String paths,String type,String departmentId,String familyId,String doctorToken,BaseHttpResponseHandler handler){
		BangkokRestClient.getInstance().composeMedicialCase(activity, content, paths, type, departmentId, familyId, doctorToken, handler);
		
	}
	 
	
	/**
	 * The id is stored on the handler before the request, so the handler already holds the case id
	 * when the response arrives.
	 */
	public void getMedicalcaseDetail(String medicalcaseId,Context activity,MedicalcaseDetailHandler handler){
		handler.setMedicalcaseId(medicalcaseId);
		BangkokRestClient.getInstance().getMedicalcaseInfo(medicalcaseId, activity, handler);
	}
	
	
	
	/**
	 * Missing keys become empty strings through optString. The entity comes from
	 * createOrSaveMedicalCase, so an unseen id first gets a new row holding only the id, and the
	 * text, image list and date are then set on that entity.
	 */
	public MedicalcaseEntity parseMedicalcaseFromJsonObject(JSONObject model){
		String medicalcaseId=model.optString("id");
		MedicalcaseEntity meadicalcaseEntity = BizLayer.getInstance().getMedicalcaseModule().createOrSaveMedicalCase(medicalcaseId);
		
		meadicalcaseEntity.setText(model.optString("text"));
		meadicalcaseEntity.setImgUrls(model.optString("imglist"));
		meadicalcaseEntity.setDate(model.optString("date"));
		
		return meadicalcaseEntity;
	}

	

	
	/**
	 * Finds a case by its id or inserts one. If id "42" already has rows, the first row in the
	 * list is returned. If it has none, a new entity with only the id set is inserted and
	 * returned.
	 */
	public MedicalcaseEntity createOrSaveMedicalCase(String medicalcaseId){
		List<MedicalcaseEntity>  meicalCases = daoSession().getMedicalcaseEntityDao().queryBuilder().where(MedicalcaseEntityDao.Properties.MedicalcaseId.eq(medicalcaseId)).list();
		MedicalcaseEntity meicalCase;
		if(meicalCases.size()>0){
			meicalCase = meicalCases.get(0);
		}else{
			meicalCase=new MedicalcaseEntity();
			meicalCase.setMedicalcaseId(medicalcaseId);
			daoSession().getMedicalcaseEntityDao().insert(meicalCase);
		}
		return meicalCase;
	}
	
	
	/**
	 * Same find-or-insert rule as createOrSaveMedicalCase, keyed on ReportId.
	 */
	public ReportEntity createOrGetReport(String reportId){
		List<ReportEntity>  meicalCases = daoSession().getReportEntityDao().queryBuilder().where(ReportEntityDao.Properties.ReportId.eq(reportId)).list();
		ReportEntity reportEntity;
		if(meicalCases.size()>0){
			reportEntity = meicalCases.get(0);
		}else{
			reportEntity=new ReportEntity();
			reportEntity.setReportId(reportId);
			daoSession().getReportEntityDao().insert(reportEntity);
		}
		return reportEntity;
	}

	/**
	 * All messages of the case, oldest send date first.
	 */
	public List<MessageEntity> getMessageListForMedicalcaseId(String medicalcaseId){
		return DBLayer.getInstance().getDaoSession().getMessageEntityDao().queryBuilder().where(MessageEntityDao.Properties.MedicalcaseId.eq(medicalcaseId)).orderAsc(MessageEntityDao.Properties.SendDate).list();
	}
	
	/**
	 * Only messages flagged as ask-info appends, oldest first; the filter matches
	 * getAskInfoAppendMessageListForMedicalcaseId.
	 */
	public List<MessageEntity> getPatientAppendMessageListForMedicalcaseId(String medicalcaseId){
		return DBLayer.getInstance().getDaoSession().getMessageEntityDao().queryBuilder().where(MessageEntityDao.Properties.MedicalcaseId.eq(medicalcaseId)).where(MessageEntityDao.Properties.IsAskInfoAppend.eq(true)).orderAsc(MessageEntityDao.Properties.SendDate).list();
	}
	
	/**
	 * Messages with none of the three flags set: not a chat append, not an ask append and not a
	 * system hint.
	 */
	public List<MessageEntity> getNormalMessageListForMedicalcaseId(String medicalcaseId){
		return DBLayer.getInstance().getDaoSession().getMessageEntityDao().queryBuilder().where(MessageEntityDao.Properties.MedicalcaseId.eq(medicalcaseId)).where(MessageEntityDao.Properties.IsChatInfoAppend.eq(false)).where(MessageEntityDao.Properties.IsAskInfoAppend.eq(false))
				.where(MessageEntityDao.Properties.IsSystemHint.eq(false))
				.orderAsc(MessageEntityDao.Properties.SendDate).list();
	}
	
	/**
	 * Chat appends only, leaving out any that are also ask appends or system hints.
	 */
	public List<MessageEntity> getAppendMessageListForMedicalcaseId(String medicalcaseId){
		return DBLayer.getInstance().getDaoSession().getMessageEntityDao().queryBuilder().where(MessageEntityDao.Properties.MedicalcaseId.eq(medicalcaseId)).where(MessageEntityDao.Properties.IsChatInfoAppend.eq(true))
				.where(MessageEntityDao.Properties.IsAskInfoAppend.eq(false))
				.where(MessageEntityDao.Properties.IsSystemHint.eq(false))
				.orderAsc(MessageEntityDao.Properties.SendDate).list();
	}
	
	public List<MessageEntity> getAskInfoAppendMessageListForMedicalcaseId(String medicalcaseId){
		return DBLayer.getInstance().getDaoSession().getMessageEntityDao().queryBuilder().where(MessageEntityDao.Properties.MedicalcaseId.eq(medicalcaseId)).where(MessageEntityDao.Properties.IsAskInfoAppend.eq(true)).orderAsc(MessageEntityDao.Properties.SendDate).list();
	}
	
	
	
	/**
	 * A case not yet picked up gives an empty string. A picture-type case picked up by a team with
	 * a non-null team name gives that team name. Every other picked-up case, including a team
	 * pickup whose team name is null, gives the doctor name.
	 */
	public String getDoctorName(MedicalcaseEntity medicalcaseEntity){
		if(!medicalcaseEntity.getIsPickedUp()){
			return "";
		}
		
		if(medicalcaseEntity.getType()==MEDICALCASE_TYPE_PICTUREED){
			
			if(medicalcaseEntity.getIsPickedUpByTeam() && medicalcaseEntity.getPickedUpTeamName()!=null){
				return medicalcaseEntity.getPickedUpTeamName();
			}else{
				return  medicalcaseEntity.getPickedUpDoctorName();
			}
		}
		
		return medicalcaseEntity.getPickedUpDoctorName();
	}
	
	/**
	 * Text content is always sent. A picture message sends its image URL, and a record message
	 * sends its record URL in the same imgurl parameter plus its seconds as text, so 12 becomes
	 * "12". A text message sends null for both.
	 */
	public void sendReply(MessageEntity message,Context sender,AddReplyHanlder handler){
		String medicalcaseId=message.getMedicalcaseId();
		String content = message.getContent();
		String voicesends=null;
		String imgurl=null;
		if(message.getType()==MESSAGE_TYPE_CODE_PICTURE){
			imgurl=message.getImageFileUrl();
		}else if(message.getType()==MESSAGE_TYPE_CODE_RECORD){
			imgurl=message.getRecordFileUrl();
			voicesends=""+message.getVoiceSeconds();
		}
		
		BangkokRestClient.getInstance().addReply(handler, sender, medicalcaseId, message.getType(), content, voicesends, imgurl);
	}
	
	public void deleteMedicalcaseHistroy(String medicalcaseId,Context sender,BaseHttpResponseHandler handler){
		BangkokRestClient.getInstance().deleteMedicalcaseHistory(medicalcaseId, sender, handler);
		
	}
	
	
	/**
	 * The numeric type goes to the client as a string, for example 2 becomes "2".
	 */
	public void additionalAsk(Context sender,int type,String id,String additionalContent,BaseHttpResponseHandler handler){
		BangkokRestClient.getInstance().additionalAsk(""+type, sender, id, additionalContent, handler);	
	}

	public void searchSimilarDocument(String text,String condition,Integer type,Context sender,String isPage,SimilarDocumentListHandler handler){
		BangkokRestClient.getInstance().searchSimilarDocument(handler, sender, text, condition, type,isPage);
	}
	
	public void getMyfavoriteDocumentList(Context sender,SimilarDocumentListHandler handler){
		BangkokRestClient.getInstance().getMyfavoriteDocumentList(handler, sender);
	}
	
	/**
	 * Deletes rows of every domain, not just one.
	 */
	public void clearSearchLog(){
		daoSession().getSearchLogEntityDao().deleteAll();
	}
	
	public List<SearchLogEntity> getMedicalcaseSearchLogList(){
		return getSearchLogList(SEARCH_DOMAIN_MEDICALCASE);
	}
	
	public List<SearchLogEntity> getDocumentSearchLogList(){
		return getSearchLogList(SEARCH_DOMAIN_DOCUMENT);
	}
	
	/**
	 * Newest first by last search date.
	 */
	public List<SearchLogEntity> getSearchLogList(int searchDomain){
		return DBLayer.getInstance().getDaoSession().getSearchLogEntityDao().queryBuilder().where(SearchLogEntityDao.Properties.Domain.eq(searchDomain)).orderDesc(SearchLogEntityDao.Properties.SearchDate).list();
	}
	
	public void saveMedicalcaseSearchLog(String keyword){
		saveSearchLog(keyword, SEARCH_DOMAIN_MEDICALCASE);
	}
	
	public void saveDocumentSearchLog(String keyword){
		saveSearchLog(keyword, SEARCH_DOMAIN_DOCUMENT);
	}
	
	/**
	 * A keyword already logged in this domain has its first matching row counted up by one and its
	 * date set to now, then updated. A keyword not yet logged gets a new row with count 0 and the
	 * current date, so a keyword saved three times ends with count 2.
	 */
	public void saveSearchLog(String keyword,int searchDomain){
		List<SearchLogEntity>  meicalCases = daoSession().getSearchLogEntityDao().queryBuilder().where(SearchLogEntityDao.Properties.Domain.eq(searchDomain)).where(SearchLogEntityDao.Properties.Keyword.eq(keyword)).list();
		SearchLogEntity searchLogEntity;
		if(meicalCases.size()>0){
			searchLogEntity = meicalCases.get(0);
			int searchTimes=searchLogEntity.getSearchTimes();
			searchLogEntity.setSearchTimes(searchTimes+1);
			searchLogEntity.setSearchDate(new Date());
			daoSession().getSearchLogEntityDao().update(searchLogEntity);
		}else{
			searchLogEntity=new SearchLogEntity();
			searchLogEntity.setKeyword(keyword);
			searchLogEntity.setSearchDate(new Date());
			searchLogEntity.setSearchTimes(0);
			searchLogEntity.setDomain(SEARCH_DOMAIN_MEDICALCASE);
			daoSession().getSearchLogEntityDao().insert(searchLogEntity);
		}
	}
	
	
	public void getSearchMySelf(String keyword,Context sender,BaseHttpResponseHandler handler){
		BangkokRestClient.getInstance().SearchMySelf(keyword, sender, handler);
	}
	
	
	/**
	 * Same setup as getMedicalcaseDetail, but calls the client's getMedicalcaseDetail instead of
	 * getMedicalcaseInfo.
	 */
	public void getMedicalcaseDetailAFromSearch(String medicalcaseId,Context activity,MedicalcaseDetailHandler handler){
		handler.setMedicalcaseId(medicalcaseId);
		BangkokRestClient.getInstance().getMedicalcaseDetail(medicalcaseId, activity, handler);
	}
	
	public void setUsefulCase(String medicalcaseId,Context context,BaseHttpResponseHandler handler){
		BangkokRestClient.getInstance().setUsefulCase(medicalcaseId, context, handler);
	}
	
	public void cancelUsefulCase(String medicalcaseId,Context context,BaseHttpResponseHandler handler){
		BangkokRestClient.getInstance().cancelUsefulCase(medicalcaseId, context, handler);
	}
}
