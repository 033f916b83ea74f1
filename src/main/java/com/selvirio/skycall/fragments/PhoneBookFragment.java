/*
 * Shows the device contacts in a searchable list indexed by letter, and starts a call to the first
 * number of a tapped contact. A PhoneBookEvents type 2 triggers the permission checks. getShowData
 * then reads the contacts on a worker thread, refills the shared static totalList on the UI
 * thread, sorts it and posts type 3. Type 3 refreshes the adapter and asks the server for call
 * lines once; that may add a dedicated-line contact and post type 4 to reload. Types 5 and 6 drive
 * redialing of the last number. Events are received only between registration in onActivityCreated
 * and unregistration in onDestroyView.
 */
package com.selvirio.skycall.fragments;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.selvirio.skycall.R;
import com.selvirio.skycall.activitys.CallOutGoingCurActivity;
import com.selvirio.skycall.activitys.CallWaitActivity;
import com.selvirio.skycall.adapters.MySortAdapter;
import com.selvirio.skycall.application.MyApplication;
import com.selvirio.skycall.base.AbsBaseFragment;
import com.selvirio.skycall.beans.CallLineBean;
import com.selvirio.skycall.events.DialingFragEvents;
import com.selvirio.skycall.events.PhoneBookEvents;
import com.selvirio.skycall.utils.Constant;
import com.selvirio.skycall.utils.LogUtils;
import com.selvirio.skycall.utils.MapUtils;
import com.selvirio.skycall.utils.MyHttpUtils;
import com.selvirio.skycall.utils.PhoneStateUtils;
import com.selvirio.skycall.utils.SharedPreferencesUtils;
import com.selvirio.skycall.utils.StringUtils;
import com.selvirio.skycall.view.CharacterParser;
import com.selvirio.skycall.view.ClearEditText;
import com.selvirio.skycall.view.SidebarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class PhoneBookFragment extends AbsBaseFragment {
    @BindView(R.id.txt_layout_includ_c_title)
    TextView mTxtTitle;
    private ListView listView_users;
    private TextView textView_emptyinfo;//当查询到结果为空时，显示的扳手
    private MySortAdapter adapter = null;
    private ContentResolver resolver = null;
    private ClearEditText mClearEditText;
    private SidebarView sidebarView_main;
    private TextView textView_dialog;

    private CharacterParser characterParser;
    private String displayNameFs;  //当前拨打的联系人名称

    /**
     * Static, so it is shared by every instance. initView replaces it, and the adapter holds that
     * same list object, so later loads must change it in place for the adapter to see them.
     */
    public static List<Map<String, String>> totalList = new ArrayList<>();//这里面包含这所有的电话联系人

    public final static int READ_CONTACTS_CODE = 2;
    public final static int WRITE_CONTACTS_CODE = 3;
    /**
     * Becomes true after the first contact load has been copied into totalList; nothing in this
     * class sets it back to false.
     */
    public static boolean hasdata=false;
    /**
     * Set before the server request is sent, so each fragment instance asks for call lines at most
     * once, even though every reload posts type 3 again.
     */
    private boolean hasCalllines=false;
    /**
     * Set while reading contacts when a contact has the dedicated-line display name; it stops
     * getCallLine from adding a second such contact.
     */
    private boolean hasSkycallLine=false;

    /**
     * The number of the last tapped contact with spaces removed; the callback screen and redial
     * (event type 5) read it again.
     */
    private String pho;
    /**
     * Counts the redials triggered by event type 5; type 6 sets it to 10 so that the next type 5
     * resets it without dialing.
     */
    private int repetitionNum=0;     //重拨的次数

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        resolver = getActivity().getContentResolver();
        // EventBus throws when the same subscriber registers twice, so the check lets this method
        // run again without failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this); // 注册EventBus
        }
        View view = getView();
        initView(view);
    }


    private void initView(View view) {
        mTxtTitle.setText(getString(R.string.acty_main_contacts));
        mClearEditText = view.findViewById(R.id.filter_activity_help);
        listView_users = view.findViewById(R.id.listView_users_fragment_maillist);
        textView_emptyinfo = view.findViewById(R.id.textView_emptyinfo_fragment_maillist);//这个扳手对应的文本信息
        sidebarView_main = view.findViewById(R.id.sidebarView_fragment_maillist);
        textView_dialog = view.findViewById(R.id.textView_dialog_fragment_maillist);
        characterParser = CharacterParser.getInstance(); // 得到字符转换功能
        sidebarView_main.setTextView(textView_dialog);  // 设置文本内容

        // 设置适配器，并初始化数据并排序
        totalList = new ArrayList<>();
        adapter = new MySortAdapter(getActivity(), totalList);
        listView_users.setAdapter(adapter);

        //根据输入框输入值的改变来过滤搜索
        mClearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        listView_users.setEmptyView(textView_emptyinfo);
        /**
         * 电话本点击事件
         */
        listView_users.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no network the tap only shows a message; no call is attempted and nothing
                // is written to the call log.
                if(!PhoneStateUtils.isJustNetworkAvailable(getActivity())){
                    Toast.makeText(getActivity(), getString(R.string.net_cannot_use), Toast.LENGTH_SHORT).show();
                }else {
                    //这里要利用adapter.getItem(position)来获取当前position所对应的对象
                    Map<String, String> maps = (Map<String, String>) adapter.getItem(position);
                    // Reads every phone number of the tapped contact by its _id; a contact without
                    // numbers is ignored silently.
                    List<String> mlist = PhoneBookFragment.this.getDetailFromContactID(getContext(), maps);
                    //如果手机号大于一个,就拔打第一个;
                    if (mlist == null || mlist.size() == 0) {
                        return;
                    }
                    pho = StringUtils.wipeOutSpace(mlist.get(0));
                    displayNameFs = maps.get("display_name");
                    // When the stored call type is "callback", the callback screen is opened
                    // instead of an outgoing call, and no call-log entry is written.
                    if ("callback".equals(SharedPreferencesUtils.getString(getActivity(), "skycalluser", "call_type"))) {
                        myCallback();
                        return;
                    }
                    callOutgoing(pho, displayNameFs);
                    //***************这里插入了呼出记录**********************//
                    insertContacts(displayNameFs, pho, CallLog.Calls.OUTGOING_TYPE);
                }
            }
        });

        //设置右侧触摸监听
        sidebarView_main.setOnLetterClickedListener(new SidebarView.OnLetterClickedListener() {
            @Override
            public void onLetterClicked(String letter) {
                // The sidebar passes a letter string, and only its first character is used to find
                // the section's first row in the adapter.
                int pos = adapter.getPositionForSection(letter.charAt(0));
                listView_users.setSelection(pos);   //来设置选中的position
            }
        });
    }

    /**
     * Depends on pho and displayNameFs having just been set by the click handler.
     */
    private void myCallback(){
        LogUtils.i(TAG, "--------=走了回拨，n");
        Intent intent = new Intent(getActivity(), CallWaitActivity.class);
        intent.putExtra("phone", pho);
        intent.putExtra("dialerName", displayNameFs);
        startActivity(intent);
    }

    /**
     * synchronized only guards starting the thread; the contact query itself runs unlocked on the
     * new thread. Any exception thrown there is printed, and the list keeps its old contents.
     */
    private synchronized void getShowData(){
        new Thread(new Runnable() {
            public void run() {
                try {
                    final List<Map<String, String>> contacts = getBriefContactInfor(getContext());//获取的电话联系人，完完全全的获取完了
                    //列表由主线程显示，也只在主线程里更新
                    getActivity().runOnUiThread(new Runnable() {
                        public void run() {
                            // clear followed by addAll keeps the list instance the adapter holds.
                            // Posting type 3 afterwards makes the handler call
                            // notifyDataSetChanged on the main thread.
                            totalList.clear();
                            totalList.addAll(contacts);
                            sortDatas();
                            EventBus.getDefault().post(new PhoneBookEvents(3));
                            hasdata=true;
                        }
                    });
                }catch (Exception ex){
                    LogUtils.i("PhoneBookFrag","----------------=Exception");
                    ex.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 添加一个联系人，纯信息
     * @param name
     * @param phone
     */
    public void addContact(String name, String phone) {
        // Inserting an empty raw contact first yields the row id that the name and phone data rows
        // must point to.
        ContentValues values = new ContentValues();
        Uri rawContractUri = getContext().getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
        //获取raw_contact_id
        long rawContractId = ContentUris.parseId(rawContractUri);

        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContractId);
        //内容类型 (必须如此格式)
        values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/name");
        // In the contacts data table, data2 of a name row is the given-name column.
        values.put("data2", name); //data表中存放名字的地方
        getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContractId);
        //内容类型
        values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");
        // For a phone row, data2 holds the number type (mobile here) and data1 holds the number
        // itself.
        values.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        values.put("data1", phone); //data表中存放电话号码的地方
        getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
    }
    /**
     *
     * @param name  电话名称
     * @param number  电话号码
     * @param type 类型 - 呼入 1   呼出 2  未接 3
     */
    private void insertContacts(String name, String number, int type) {
        ContentValues values = new ContentValues();
        values.put(CallLog.Calls.CACHED_NAME, name);
        values.put(CallLog.Calls.NUMBER, number);
        values.put(CallLog.Calls.DATE, System.currentTimeMillis());
        values.put(CallLog.Calls.TYPE, type);
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            LogUtils.i(TAG, "---1>没有写通话记录的权限，没有插入通话记录");
        } else {
            getActivity().getContentResolver().insert(CallLog.Calls.CONTENT_URI, values);
            LogUtils.i(TAG, "---2>插入了一条通话记录");
            EventBus.getDefault().post(new DialingFragEvents(4));
        }
    }

    /**
     * 删除SkyCall专线联系人，再用给定的电话重新添加
     * @param phones
     */
    public void deleteCantants(List<String> phones){
        Uri uri = Uri.parse(Constant.URI_RAW_CONTACTS);
        ContentResolver resolver = getContext().getContentResolver();
        Cursor cursor = resolver.query(uri,new String[]{"_id"},"display_name=?",new String[]{"SkyCall专线"},null);
        if(cursor.moveToFirst()){
            int id = cursor.getInt(0);
            resolver.delete(uri,"display_name=?",new String[]{"SkyCall专线"});
            uri= Uri.parse("content://com.android.contacts/data");
            resolver.delete(uri,"raw_contact_id=?",new String[]{id+""});
        }
        cursor.close();
        LogUtils.i(TAG,"-----------------------=删除完毕");
        addContact("SkyCall专线",phones);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_phone_book;
    }

    /**
     * Type 2 checks permissions and then loads, 3 refreshes the list after a load, 4 reloads the
     * contacts, 5 redials and 6 stops redialing. Any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhoneBookEvents event) {
        if (event != null) {
            switch (event.getType()){
                case 2:
                    LogUtils.i("PhoneBookFrag","-----------onEventMainThread----2--------=");
                    checkPermissition();
                    break;
                case 3:
                    adapter.notifyDataSetChanged();
                    if (!hasCalllines) {
                        getCallLine();
                    }
                    break;
                case 4:
                    getShowData();
                    LogUtils.i("PhoneBookFrag","-----------onEventMainThread----4--------=");
                    break;
                case 5:  //重拨
                    // Starting from 0, events seen at counts 0, 1, 2 and 3 each redial, so four
                    // redials happen in a row. The next event sees 4, dials nothing and resets the
                    // count to 0.
                    if(repetitionNum<=3){
                        repetitionNum++;
                        LogUtils.i("PhoneBookFrag","--------------SIP-重拨了-----");
                        callOutgoing(pho,displayNameFs);
                    }else {
                        repetitionNum=0;
                    }
                    break;
                case 6:   //不再重拨
                    repetitionNum=10;
                    break;
                default:
                    break;
            }
        }
    }

    //检查权限
    private void checkPermissition() {
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, READ_CONTACTS_CODE);
            LogUtils.i("PhoneBookFrag","------checkPermissition---A--------=");
        } else if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_CONTACTS}, WRITE_CONTACTS_CODE);
            LogUtils.i("PhoneBookFrag","------checkPermissition---B-------=");
        } else {
            //这里才是真正的获取所有联系人的地方
            getShowData();
            LogUtils.i("PhoneBookFrag","------checkPermissition---C--------=");
        }

    }

    /**
     * 添加一个联系人，多联系电话
     *
     * @param name
     * @param phones
     */
    public void addContact(String name, List<String> phones) {
        ContentValues values = new ContentValues();
        Uri rawContractUri = getContext().getContentResolver().insert(ContactsContract.RawContacts.CONTENT_URI, values);
        //获取raw_contact_id
        long rawContractId = ContentUris.parseId(rawContractUri);

        values.clear();
        values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContractId);
        //内容类型 (必须如此格式)
        values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/name");
        values.put("data2", name); //data表中存放名字的地方
        getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);

        values.clear();
        for (int i = 0; i < phones.size(); i++) {
            values.clear();
            values.put(ContactsContract.Data.RAW_CONTACT_ID, rawContractId);
            values.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/phone_v2");
            values.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            values.put("data1", phones.get(i)); //data表中存放电话号码的地方
            getContext().getContentResolver().insert(ContactsContract.Data.CONTENT_URI, values);
        }
        LogUtils.i(TAG,"-----------------------=插入完毕");
    }

    /**
     * 呼出电话
     */
    private void callOutgoing(String number,String name) {
        MyApplication.setDialing(2);  //电话在拔打中
        Intent intent = new Intent(getActivity(), CallOutGoingCurActivity.class);
        intent.putExtra("number",number);
        intent.putExtra("name",name);
        startActivity(intent);
        //去掉Activity切换的动画
        getActivity().overridePendingTransition(0, 0);
    }

    //A-Z地排序,上面是‘A~Z’，下面是‘#’
    private void sortDatas() {
        //根据a-z进行排序
        Collections.sort(totalList, new Comparator<Map<String, String>>() {
            @Override
            public int compare(Map<String, String> lhs, Map<String, String> rhs) {
                if ("#".equals(lhs.get("sortLetters")))
                    return "#".equals(rhs.get("sortLetters")) ? 0 : 1;
                if ("#".equals(rhs.get("sortLetters")))
                    return -1;
                return lhs.get("sortLetters").compareTo(rhs.get("sortLetters"));
            }
        });
    }

    /**
     * 返回简要手机联系人的信息,传人的参数因为得要拿着上下文来进行查询
     */
    public List<Map<String, String>> getBriefContactInfor(Context context) {
        // Created here if still unset, because this can run before initView has set the parser.
        if(characterParser==null){
            characterParser=CharacterParser.getInstance();
        }
        long startTime=System.currentTimeMillis();
        List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Uri.parse("content://com.android.contacts/contacts"), null, null, null, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return mapList;
        }
        do {
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Data._ID));
            String displayName = cursor.getString(cursor.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
            if("SkyCall专线".equals(displayName)){
                hasSkycallLine=true;
            }
            Map<String, String> maps = new HashMap<String, String>();
            String sortString="";
            if (!TextUtils.isEmpty(displayName)) {
                LogUtils.i(TAG,"-----------characterParser------------characterParser="+characterParser);
                sortString=characterParser.getSelling(displayName).substring(0, 1).toUpperCase();
            } else {
                sortString=characterParser.getSelling("未命名").substring(0, 1).toUpperCase();
            }
            if (sortString.matches("[A-Z]")) {
                maps.put("sortLetters", sortString.toUpperCase());
            } else {
                maps.put("sortLetters", "#");
            }
            maps.put("display_name", displayName);
            maps.put("_id", contactId);
            LogUtils.i(TAG, "--------contactId = " + contactId);
            mapList.add(maps);
        } while (cursor.moveToNext());
        cursor.close();
        long endTime = System.currentTimeMillis();
        LogUtils.i(TAG, "-------FFFFFF--------getBriefContactInfor--------end=" + (endTime - startTime));
        return mapList;
    }

    /**
     * 返回指定id下所有的电话
     *
     * @param context
     * @param map     :传递一个map
     * @return
     */
    public static List<String> getDetailFromContactID(Context context, Map<String, String> map) {
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        ContentResolver resolver = context.getContentResolver();
        List<String> list = new ArrayList<String>();
        if(map.get("_id")==null)
            return list;
        Cursor cursor = resolver.query(uri, null, "contact_id=" + map.get("_id"), null, null);
        if (!cursor.moveToFirst()) {
            cursor.close();
            return list;
        }
        do {
            String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            if (number != null) {
                list.add(number);
            }
        } while (cursor.moveToNext());
        cursor.close();
        return list;
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        List<Map<String, String>> filterDateList = new ArrayList<Map<String, String>>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = totalList;
        } else {
            filterDateList.clear();
            for (Map<String, String> maps : totalList) {
                String name = maps.get("display_name");
                if (name != null && (name.indexOf(filterStr) != -1 || characterParser.getSelling(name).startsWith(filterStr))) {
                    filterDateList.add(maps);
                }
            }
        }
        // 根据a-z进行排序
        sortDatas();
        adapter.updateListView(filterDateList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onActivityCreated. Events posted after this point,
        // including type 3 from a load still running, no longer reach this fragment.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Posts the account map plus the current language to the server. Each element of the
     * "response" array becomes one call_line string. If at least one line comes back and no
     * dedicated-line contact exists, that contact is added on a worker thread, and type 4 is
     * posted to reload the list.
     */
    public void getCallLine() {
        // Set before the request starts, so a failed request is not retried by this instance; the
        // error callback only shows a busy message.
        hasCalllines=true;
        final List<String> callLines = new ArrayList<String>();
        Map<String, String> map = MapUtils.getMyMapAccountId(getContext());
        //下发到后台指定的语言
        map.put("langue", MyApplication.langue);
        RequestParams params = MyHttpUtils.getRequestParams(map, "https://app.skycall.example/skycall_app_mysql/call/get_call_line.php");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtils.i(TAG, "---getCallLine-result=" + StringUtils.subStartToLastIndexOf(result));
                JsonParser jsonParser = new JsonParser();
                // The raw response is trimmed by StringUtils.subStartToLastIndexOf before parsing,
                // and the result must be a JSON object holding a "response" array.
                JsonObject jsonObject = jsonParser.parse(StringUtils.subStartToLastIndexOf(result)).getAsJsonObject();
                JsonArray jsonArray = jsonObject.getAsJsonArray("response");
                Gson gson = new Gson();
                for (JsonElement callLine : jsonArray) {
                    CallLineBean callLineBean = gson.fromJson(callLine, new TypeToken<CallLineBean>() {}.getType());
                    callLines.add(callLineBean.call_line);
                }
                if(callLines.size()>0&&!hasSkycallLine){
                    new Thread(new Runnable() {
                        public void run() {
                            LogUtils.i(TAG,"--------=添加SkyCall专线");
                            addContact("SkyCall专线",callLines);
                            EventBus.getDefault().post(new PhoneBookEvents(4));
                        }
                    }).start();
                }

            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ex.printStackTrace();
                showShortMessage(R.string.net_work_busy);
            }
            @Override
            public void onCancelled(Callback.CancelledException cex) {
                cex.printStackTrace();
            }
            @Override
            public void onFinished() {
            }
        });
    }

}
