package com.meldavan.qiguanbang.service.member.gold;

import android.content.Context;

import com.meldavan.qiguanbang.service.MerchantServiceImpl;
import com.meldavan.qiguanbang.service.SimpleJsonResponseHandler;

import java.util.HashMap;
import java.util.Map;

public class GoldServiceImpl extends MerchantServiceImpl {

	
	public GoldServiceImpl(Context context) {
		super(context);
	}

	/**
	 * Get information about my gold.
	 * (Today's get gold, Continuous login days and total gold.)
	 * @return GoldInfoJsonResponseHandler gold info handler.
	 */
	public GoldInfoJsonResponseHandler getMyGoldInfo(){
		Map<String,String> params = new HashMap<String,String>();
		params.put("memberId", config.userId().get());
		GoldInfoJsonResponseHandler infoResponseHandler = new GoldInfoJsonResponseHandler();
		sendPostRequest("http://api.example:7777/app/api/point/queryMyGold.shtml", params, infoResponseHandler);
		return infoResponseHandler;
	}
	
	
	/**
	 * Add gold to my account.
	 * @param taskId The task numeric id.
	 * @return GoldAdditionJsonResponseHandler: The new gold status of my account (continuous login days, gold).
	 */
	public GoldAdditionJsonResponseHandler addGold(int taskId){
		Map<String,String> params = new HashMap<String,String>();
		params.put("memberId", config.userId().get());
		params.put("taskId", String.valueOf(taskId));
		GoldAdditionJsonResponseHandler goldAdditionResponseHandler = new GoldAdditionJsonResponseHandler();
		sendPostRequest("http://api.example:7777/app/api/point/addGold.shtml", params, goldAdditionResponseHandler);
		return goldAdditionResponseHandler;
	}
	
	/**
	 * Get the gold tasks.
	 * @return GoldTaskJsonResponseHandler: The gold task list.
	 */
	public GoldTaskJsonResponseHandler queryGoldTask(){
		Map<String,String> params = new HashMap<String,String>();
		params.put("memberId", config.userId().get());
		GoldTaskJsonResponseHandler goldTaskJsonResponseHandler = new GoldTaskJsonResponseHandler();
		sendPostRequest("http://api.example:7777/app/api/point/queryTaskList.shtml", params, goldTaskJsonResponseHandler);
		return goldTaskJsonResponseHandler;
	}
	
	/**
	 * Get my gold records.
	 * @param page The numeric value. The current page number.
	 * @return GoldRecordJsonResponseHandler: The list of my gold records of current page. 
	 */
	public GoldRecordJsonResponseHandler queryGoldRecord(int page){
		Map<String,String> params = new HashMap<String,String>();
		params.put("memberId", config.userId().get());
		params.put("page", String.valueOf(page));
		GoldRecordJsonResponseHandler goldRecordResponseHandler = new GoldRecordJsonResponseHandler();
		sendPostRequest("http://api.example:7777/app/api/point/queryDetailList.shtml", params, goldRecordResponseHandler);
		return goldRecordResponseHandler;
	}
	
	/**
	 * Get goods that can be exchanged with gold.
	 */
	public GoldGoodsJsonResponseHandler queryGoldGoods(){
		GoldGoodsJsonResponseHandler goldGoodsResponseHandler = new GoldGoodsJsonResponseHandler();
		sendPostRequest("http://api.example:7777/app/api/point/queryGoodsList.shtml", null, goldGoodsResponseHandler);
		return goldGoodsResponseHandler;
	}
	
	/**
	 * Exchange goods with my gold,
	 * @param phone my contact phone.
	 * @param goodsId The goods numeric id.
	 * @return The result of exchanging.
	 */
	public SimpleJsonResponseHandler exchangeGoods(String phone,int goodsId){
		Map<String,String> params = new HashMap<String,String>();
		params.put("memberId", config.userId().get());
		params.put("phone", phone);
		params.put("goodsId", String.valueOf(goodsId));
		SimpleJsonResponseHandler simpleJsonResponseHandler = new SimpleJsonResponseHandler();
		sendPostRequest("http://api.example:7777/app/api/point/saveOrder.shtml", params, simpleJsonResponseHandler);
		return simpleJsonResponseHandler;
	}
	
	/**
	 * Get my exchange records.
	 * @param page Numeric, the current page number.
	 * @return The list of my goods exchange records of current page.
	 */
	public ExchangeRecordJsonResponseHandler queryExchangeRecord(int page){
		Map<String,String> params = new HashMap<String,String>();
		params.put("memberId", config.userId().get());
		params.put("page", String.valueOf(page));
		ExchangeRecordJsonResponseHandler exchangeRecordResponseHandler = new ExchangeRecordJsonResponseHandler();
		sendPostRequest("http://api.example:7777/app/api/point/queryOrderList.shtml", params, exchangeRecordResponseHandler);
		return exchangeRecordResponseHandler;
	}

}
