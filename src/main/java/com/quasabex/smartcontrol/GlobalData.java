/*
 * Holds state shared across Activities through the Application object: connection details, the
 * welder identity and the set values received from it, flags for start and crater processing, and
 * fixed limits. SetFileNo matches a file number against the FILE_ constants to pick a welder kind
 * and build its parameter object, which GetParam then returns. The Change methods fill the first
 * seven bytes of a command frame, with byte 3 set by the static ExpandBoard flag, and pass it to
 * SocketThread.SendToWelder. Only ChangeCurrent and ChangeVoltage first check the error flag and
 * that a known kind was set. Job explanations are stored in SharedPreferences named by the current
 * IP address.
 */
package com.quasabex.smartcontrol;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.SharedPreferences;
import android.content.res.Resources;

import java.net.Socket;

//複数Activity間のデータ共有用（Application拡張）　使い方：((GlobalData)Activity.getApplicationContext()).xxxx()
public class GlobalData extends Application {

    /*normal data*/

    private boolean error;

    //error状態に変更する
    public void SetError(){
        // While this flag is true, ChangeCurrent and ChangeVoltage build their frame but send
        // nothing; the other Change methods do not read it.
        error = true;
    }
    //error状態を解除
    public void ResetError(){
        error = false;
    }
    //error状態ならば true
    public boolean GetErrorStatus(){
        return error;
    }

    //キー状態 index 0-7
    private byte[] KeySts = {(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,(byte)0xff,0,0,0};

    //電源電圧の上限値、下限値 , WF値の下限
    public static int CURRENT_MAX = 400;
    /**
     * Like CURRENT_MAX, these limits are public static and not final, so any code may change them,
     * and the instance getters such as GetVoltageMax then return the new value.
     */
    public static int VOLTAGE_MAX = 450;
    public static int CURRENT_MIN = 20;
    public static int VOLTAGE_MIN = 10;
    public static int WIREFEED_MAX = 220;
    public static int WIREFEED_MIN = 6;
    public static int ARCSPOT_TIME_MAX = 100;
    public static int ARCSPOT_TIME_MIN = 0;
    /**
     * Public static and mutable, so a single value is shared by the whole process rather than held
     * per instance.
     */
    public static int nCurrentVal = 221;
    public static int nVoltageVal = 208;
    public static int nWireFeedVal = 96;
    public static int  nUnitVal = 0;
    public static int nWireFeedVal_Init = 52;
    public static int nWireFeedVal_Cre = 70;

    /*SOCKET STATUS DEFINITIONS*/

    public static final int SOCKET_STATUS_ERROR = 0;                //初期状態はERROR
    public static final int SOCKET_STATUS_NORMAL = 1;               //接続完了

    /*WELDER TYPE DEFINITIONS*/
    private final int TYPE_M = 0;
    /**
     * Kinds are grouped by range: the M family uses 0 to 10, the P family 100 to 109 and the W
     * family 200 to 202. IsWelderType_P relies on this grouping.
     */
    private final int TYPE_ML = 1;
    private final int TYPE_MG = 2;
    private final int TYPE_M_CE = 3;
    private final int TYPE_ML_CE = 4;
    private final int TYPE_M_CSA = 5;
    private final int TYPE_ML_CSA = 6;
    private final int TYPE_M_CCC = 7;
    private final int TYPE_ML_CCC = 8;
    private final int TYPE_M_ASIA = 9;
    private final int TYPE_ML_ASIA = 10;

    /**
     * A P kind is reported by IsWelderType_P only if it lies in [100, 200), so any new P value
     * must stay below TYPE_W.
     */
    private final int TYPE_P = 100;
    private final int TYPE_PL = 101;
    private final int TYPE_P_CE = 102;
    private final int TYPE_PL_CE = 103;
    private final int TYPE_P_CSA = 104;
    private final int TYPE_PL_CSA = 105;
    private final int TYPE_P_CCC = 106;
    private final int TYPE_PL_CCC = 107;
    private final int TYPE_P_ASIA = 108;
    private final int TYPE_PL_ASIA = 109;

    /**
     * SetFileNo stores this kind when the file number matches no constant. ChangeCurrent and
     * ChangeVoltage then send nothing.
     */
    public static final int TYPE_NOT_APPLICABLE = -1;
    private final int TYPE_W = 200;
    private final int TYPE_W_CE = 201;
    private final int TYPE_W_CSA = 202;

    /**
     * Negative like TYPE_NOT_APPLICABLE, so it cannot collide with any welder kind, which are all
     * 0 or above.
     */
    public static final int WC = -2;  	//WELD CONDITION角名
    /**
     * Static, so the flag is shared process-wide and the static IsExpandBoard can read it without
     * an instance. It is also read by every Change* method to choose byte 3.
     */
    private static boolean ExpandBoard = false;                  //拡張ボード実装

    /*SC ONLY data*/
    private String FileNo = FILE_NOT_APPLICABLE;           //ファイル番号
    /**
     * Starts at 0, which equals TYPE_M. Until SetFileNo or SetWelderKind runs, the kind therefore
     * reads as the M family, and the kind check in ChangeCurrent and ChangeVoltage does not block
     * sending.
     */
    private int WelderKind = 0;   //溶接機種
    /**
     * Each string is matched exactly by String.equals in SetFileNo. Several numbers map to one
     * kind; for example, both the M350 and M500 JP numbers give TYPE_M.
     */
    public static final String FILE_M350L_JP = "P30086";//M350L
    public static final String FILE_M350_JP = "P30087";//M350
    public static final String FILE_M500_JP = "P30089";//M500

    public static final String FILE_P350_JP = "P30124";//P350
    public static final String FILE_P500L_JP = "P30125";//P500L

    public static final String FILE_M400L_CE = "P30133";
    public static final String FILE_M400_CE = "P30134";
    public static final String FILE_M500_CE = "P30135";
    public static final String FILE_P400_CE = "P30136";
    public static final String FILE_P500L_CE = "P30137";

    public static final String FILE_M350L_CSA = "P30138";
    public static final String FILE_M350_CSA = "P30139";
    public static final String FILE_M500_CSA = "P30140";
    public static final String FILE_P400_CSA = "P30141";
    public static final String FILE_P500L_CSA = "P30142";

    public static final String FILE_M350L_CCC = "P30099";
    public static final String FILE_M350_CCC = "P30103";
    public static final String FILE_M500_CCC = "P30115";
    public static final String FILE_P400_CCC = "P30146";
    public static final String FILE_P500L_CCC = "P30147";

    public static final String FILE_M350L_ASIA = "P30109";
    public static final String FILE_M350_ASIA = "P30114";
    public static final String FILE_M500_ASIA = "P30122";
    public static final String FILE_P400_ASIA = "P30148";
    public static final String FILE_P500L_ASIA = "P30149";

    public static final String FILE_M500G_JP = "P30173";//M500G
    public static final String FILE_W350_JP = "P30204";//wire Series
    public static final String FILE_W400_CE = "P30205";//wire Series
    public static final String FILE_W400_CSA = "P30206";//wire Series


    /**
     * Default for FileNo and Version until SetFileNo or SetVersion runs. It matches none of the
     * file numbers, so passing it to SetFileNo yields TYPE_NOT_APPLICABLE.
     */
    public  static final String FILE_NOT_APPLICABLE   = "------";  //ファイル番号対象外

    private int WelderNo = 0;                   //溶接機シリアル番号
    private String WelderName = "";             //溶接機名称
    private String IpAddress="";                     //IPアドレス
    private String SSID = "0.0.0.0";
    private String Version = FILE_NOT_APPLICABLE;


    /**
     * The setters store these values as given, with no check against the MIN and MAX limits.
     */
    private int Current = 0;                    //溶接機から受信した電流設定値
    private float Voltage = 0;                  //溶接機から受信した電圧設定値
    private float Wirefeed = 0;                 //溶接機から受信したワイヤ送り速度設定値

    private int InitialCurrent = 0;             //溶接機から受信したStart電流設定値
    private float InitialVoltage = 0;            //溶接機から受信したStart電圧設定値
    private float InitialFeed = 0;

    private int CreaterCurrent = 0;             //溶接機から受信したCrater電流設定値
    private float CreaterVoltage = 0;            //溶接機から受信したCrater電圧設定値
    private float CreaterFeed = 0;

    /**
     * Read and written only through Set/GetInitialSynergic and Set/GetCraterSynergic.
     */
    private int  nUnitVal_INIT = 0;
    private int  nUnitVal_CRATER = 0;

    private float ArcSpotTime = 0;              //溶接機から受信したアークスポット時間設定値


    private int WeldResult_Current = 0;         //溶接抵抗測定時の電流値結果
    private float WeldResult_Voltage = 0;        //溶接抵抗測定時の電圧値結果

    private boolean Demo_Mode = false;

    /* Parameter */
    private weld_param Weld_Param = null;

    /**
     * Stored and returned as given; this class never opens or closes it.
     */
    private Socket sock = null;

    /**
     * Set to any value by SetRcvCmdIndex and raised by one on each IncRcvCmdIndex call.
     */
    private int nRcvCmdIndex = 0;
    /**
     * Starts as SOCKET_STATUS_ERROR, so the connection reads as not ready until SetSocketStat
     * stores SOCKET_STATUS_NORMAL.
     */
    private int nSocketStat = SOCKET_STATUS_ERROR;

    // Initial/Cratarステータス
    private	boolean Initial = false;
    /**
     * Creater gates Initial: IsInitialProcess reports Initial only while Creater is true.
     */
    private	boolean Creater = false;

    /**
     * Both stay 0 until SetScale runs. SetScale is their only writer and always sets them
     * together.
     */
    private float ScaleX = 0;
    private float ScaleY = 0;


    public void onCreate() {
        // Only delegates to Application; every field keeps its declared initial value.
        super.onCreate();
    }

    public void onTerminate(){
        super.onTerminate();
    }

    //現在有効なActivityの名前を返す
    public String GetTopActivity(){
        // getRunningTasks(3) returns up to three tasks, most recent first, and only the first
        // one's topActivity is used. An empty list would make get(0) throw
        // IndexOutOfBoundsException.
        ComponentName cn =((ActivityManager) getSystemService(android.content.Context.ACTIVITY_SERVICE)).getRunningTasks(3).get(0).topActivity;

        return cn.getClassName();  //フルパス
    }

    //デモモードのセット・参照
    public void SetDemoMode(boolean bDemo){
        Demo_Mode = bDemo;
    }

    public boolean IsDemoMode(){
        return Demo_Mode;
    }

    public void SetSSID(String ssid){
        SSID = ssid;
    }

    public String GetSSID(){
        return SSID;
    }
    public void SetIpaddress(String ipaddress){
        IpAddress = ipaddress;
    }

    public String GetIpaddress(){
        return IpAddress;
    }

    public void SetWelderName(String name){
        WelderName = name;
    }

    public String GetWelderName(){
        return WelderName;
    }
    public void SetWelderKind(int kind){
        WelderKind = kind;
    }

    public int GetWelderKind(){
        return WelderKind;
    }
    public void SetWelderNo(int nWelderNo){
        WelderNo = nWelderNo;
    }

    public int GetWelderNo(){
        return WelderNo;
    }

    public boolean IsWelderType_P(){
        // Example: kind 101 (TYPE_PL) gives true, while 10, 200 (TYPE_W) and -1
        // (TYPE_NOT_APPLICABLE) give false, since only [100, 200) counts.
        return WelderKind >= TYPE_P && WelderKind < TYPE_W;
    }

    public void SetSocket(Socket sck){
        sock = sck;
    }
    public Socket GetSocket(){
        return sock;
    }

    public void SetSocketStat(int stat){
        nSocketStat = stat;
    }
    public int GetSocketStat(){
        return nSocketStat;
    }

    public void SetRcvCmdIndex(int Index){
        nRcvCmdIndex = Index;
    }
    public void IncRcvCmdIndex(){
        ++nRcvCmdIndex;
    }
    public int GetRcvCmdIndex(){
        return nRcvCmdIndex;
    }

    public void SetVersion(String ver){
        Version = ver;
    }
    public String GetVersion(){
        return Version;
    }
    //ファイル名セット時に各溶接機のパラメータクラスを生成。

    public void SetFileNo(String File){
        // Resources are fetched once and passed to the constructor of whichever parameter class
        // matches.
        Resources res = getResources();

        // FileNo is stored before matching, so an unknown number is still kept here while the kind
        // becomes TYPE_NOT_APPLICABLE.
        FileNo = File;

        // A null File throws NullPointerException here, because equals is called on it. Matching
        // is exact and case-sensitive.
        if(File.equals(GlobalData.FILE_M350L_JP)) //M350L
        {
            WelderKind = TYPE_ML;
            // Each match sets both the kind and a new parameter object, so GetParam afterwards
            // returns the object for this file number.
            Weld_Param = new Param_M350L_JP(res);
        }
        else if(File.equals(GlobalData.FILE_M350_JP)) //M350
        {
            WelderKind = TYPE_M;
            Weld_Param = new Param_M350_JP(res);
        }
        else if(File.equals(GlobalData.FILE_M500_JP))//M500
        {
            WelderKind = TYPE_M;
            Weld_Param = new Param_M500_JP(res);
        }
        else if(File.equals(GlobalData.FILE_P350_JP))//P350
        {
            WelderKind = TYPE_P;
            Weld_Param = new Param_P350_JP(res);
        }
        else if(File.equals(GlobalData.FILE_P500L_JP))//P500L
        {
            WelderKind = TYPE_PL;
            Weld_Param = new Param_P500L_JP(res);
        }

        else if(File.equals(GlobalData.FILE_M400L_CE))//M400L CE
        {
            WelderKind = TYPE_ML_CE;
            Weld_Param = new Param_M400L_CE(res);
        }
        else if(File.equals(GlobalData.FILE_M400_CE))//M400 CE
        {
            WelderKind = TYPE_M_CE;
            Weld_Param = new Param_M400_CE(res);
        }
        else if(File.equals(GlobalData.FILE_M500_CE))//M500 CE
        {
            WelderKind = TYPE_M_CE;
            Weld_Param = new Param_M500_CE(res);
        }
        else if(File.equals(GlobalData.FILE_P400_CE))//P400 CE
        {
            WelderKind = TYPE_P_CE;
            Weld_Param = new Param_P400_CE(res);
        }
        else if(File.equals(GlobalData.FILE_P500L_CE))//P500L CE
        {
            WelderKind = TYPE_PL_CE;
            Weld_Param = new Param_P500L_CE(res);
        }
        else if(File.equals(GlobalData.FILE_M350L_CSA))//M350L CSA
        {
            WelderKind = TYPE_ML_CSA;
            Weld_Param = new Param_M350L_CSA(res);
        }
        else if(File.equals(GlobalData.FILE_M350_CSA))//M350 CSA
        {
            WelderKind = TYPE_M_CSA;
            Weld_Param = new Param_M350_CSA(res);
        }
        else if(File.equals(GlobalData.FILE_M500_CSA))//M500 CSA
        {
            WelderKind = TYPE_M_CSA;
            Weld_Param = new Param_M500_CSA(res);
        }
        else if(File.equals(GlobalData.FILE_P400_CSA))//P400 CSA
        {
            WelderKind = TYPE_P_CSA;
            Weld_Param = new Param_P400_CSA(res);
        }
        else if(File.equals(GlobalData.FILE_P500L_CSA))//P500L CSA
        {
            WelderKind = TYPE_PL_CSA;
            Weld_Param = new Param_P500L_CSA(res);
        }

        else if(File.equals(GlobalData.FILE_M350L_CCC))//M350L CCC
        {
            WelderKind = TYPE_ML_CCC;
            Weld_Param = new Param_M350L_CCC(res);
        }
        else if(File.equals(GlobalData.FILE_M350_CCC))//M350 CCC
        {
            WelderKind = TYPE_M_CCC;
            Weld_Param = new Param_M350_CCC(res);
        }
        else if(File.equals(GlobalData.FILE_M500_CCC))//M500 CCC
        {
            WelderKind = TYPE_M_CCC;
            Weld_Param = new Param_M500_CCC(res);
        }
        else if(File.equals(GlobalData.FILE_P400_CCC))//P400 CCC
        {
            WelderKind = TYPE_P_CCC;
            Weld_Param = new Param_P400_CCC(res);
        }
        else if(File.equals(GlobalData.FILE_P500L_CCC))//P500L CCC
        {
            WelderKind = TYPE_PL_CCC;
            Weld_Param = new Param_P500L_CCC(res);
        }
        else if(File.equals(GlobalData.FILE_M350L_ASIA))//M350L asia
        {
            WelderKind = TYPE_ML_ASIA;
            Weld_Param = new Param_M350L_ASIA(res);
        }
        else if(File.equals(GlobalData.FILE_M350_ASIA))//M350 asia
        {
            WelderKind = TYPE_M_ASIA;
            Weld_Param = new Param_M350_ASIA(res);
        }
        else if(File.equals(GlobalData.FILE_M500_ASIA))//M500 asia
        {
            WelderKind = TYPE_M_ASIA;
            Weld_Param = new Param_M500_ASIA(res);
        }
        else if(File.equals(GlobalData.FILE_P400_ASIA))//P400 asia
        {
            WelderKind = TYPE_P_ASIA;
            Weld_Param = new Param_P400_ASIA(res);
        }
        else if(File.equals(GlobalData.FILE_P500L_ASIA))//P500L asia
        {
            WelderKind = TYPE_PL_ASIA;
            Weld_Param = new Param_P500L_ASIA(res);
        }
        else if(File.equals(GlobalData.FILE_M500G_JP))//M500 G
        {
            WelderKind = TYPE_MG;
            Weld_Param = new Param_M500G_JP(res);
        }
        else if(File.equals(GlobalData.FILE_W350_JP))//W350
        {
            WelderKind = TYPE_W;
            Weld_Param = new Param_W350_JP(res);
        }
        else if(File.equals(GlobalData.FILE_W400_CE))//W400 CE
        {
            WelderKind = TYPE_W_CE;
            Weld_Param = new Param_W400_CE(res);
        }
        else if(File.equals(GlobalData.FILE_W400_CSA))//W400 CSA
        {
            WelderKind = TYPE_W_CSA;
            Weld_Param = new Param_W400_CSA(res);
        }

        else//file名が不一致
        {
            // Only the kind changes here; Weld_Param keeps whatever the last matching call built,
            // or null if no call has matched.
            WelderKind = TYPE_NOT_APPLICABLE;
        }
    }
    public String GetFileNo(){
        return FileNo;
    }

    //拡張ボードの有無をセット
    public void ExpandBoard(boolean bExpand){
        // Writes the static flag, so it holds for every instance and for the next frame that any
        // Change method builds.
        ExpandBoard  = bExpand;
    }

    public static boolean IsExpandBoard(){
        return ExpandBoard;
    }

//  スケール値を保存
    public void SetScale(float fScaleX, float fScaleY){
        ScaleX = fScaleX;
        ScaleY = fScaleY;
    }

    public float GetScaleX(){
        return ScaleX;
    }

    public float GetScaleY(){
        return ScaleY;
    }

    //	Craterステータスセット
    public void SetCraterProcess(boolean bCreater){
        // Clearing Creater also makes IsInitialProcess return false, whatever Initial holds.
        Creater = bCreater;

    }
    //Craterステータスチェック
    public boolean IsCraterProcess(){
        return Creater;
    }

    //	Initialステータスセット
    public void SetInitialProcess(boolean bInitial){
        Initial = bInitial;
    }
    //Initialステータスチェック
    public boolean IsInitialProcess(){
        // Example: Initial true with Creater false gives false; with both true it gives true.
        return (Creater ? Initial:false);
    }

    //クレータの電流設定値の保存・参照
    public void SetCreaterCurrent(int Current){
        CreaterCurrent =  Current;
    }

    public int GetCreaterCurrent(){
        return CreaterCurrent;
    }
    //始端の電流設定値の保存・参照
    public void SetInitialCurrent(int Current){
        InitialCurrent =  Current;
    }

    public int GetInitialCurrent(){
        return InitialCurrent;
    }

    //電流設定値の保存・参照
    public void SetCurrent(int Current){
        this.Current =  Current;
    }

    public int GetCurrent(){
        return Current;
    }
    //クレータの送り速度設定値の保存・参照
    public void SetCreaterFeed(float feed){
        CreaterFeed =  feed;
    }

    public float GetCreaterFeed(){
        return CreaterFeed;
    }
    //始端の送り速度設定値の保存・参照
    public void SetInitialFeed(float feed){
        InitialFeed =  feed;
    }

    public float GetInitialFeed(){
        return InitialFeed;
    }
    //クレータの電圧設定値の保存・参照
    public void SetCreaterVoltage(float Voltage){
        CreaterVoltage =  Voltage;
    }

    public float GetCreaterVoltage(){
        return CreaterVoltage;
    }
    //始端の電圧設定値の保存・参照
    public void SetInitialVoltage(float Voltage){
        InitialVoltage =  Voltage;
    }

    public float GetInitialVoltage(){
        return InitialVoltage;
    }

    public void SetInitialSynergic(int nVal){
         nUnitVal_INIT = nVal;
    }
    public int GetInitialSynergic(){
        return nUnitVal_INIT;
    }

    public void SetCraterSynergic(int nVal){
        nUnitVal_CRATER = nVal;
    }
    public int GetCraterSynergic(){
        return nUnitVal_CRATER;
    }

    //アークスポット時間設定値の保存・参照
    public void SetArcSpotTime(float atcspottime){
        ArcSpotTime =  atcspottime;
    }

    public float GetArcSpotTime(){
        return ArcSpotTime;
    }

    //電圧値の保存・参照
    public void SetVoltage(float Voltage){
        this.Voltage =  Voltage;
    }

    public float GetVoltage(){
        return Voltage;
    }

    //ワイヤ送り速度値の保存・参照
    public void SetWireFeed(float Wirefeed){
        this.Wirefeed =  Wirefeed;
    }

    public float GetWirefeed(){
        return Wirefeed;
    }


    /**
     * Indexes outside 0 to 7 are ignored without an error. The array starts with 0xff in entries 0
     * to 4 and 0 in entries 5 to 7.
     */
    public void SetKeySts(int index, byte sts ){
        if((0 <=index) && (7 >= index)){
            KeySts[index] = sts;
        }
    }

    /**
     * These getters return the shared static limits, so a change made anywhere to CURRENT_MAX and
     * the rest shows up here.
     */
    public int GetCurrentMax(){
        return CURRENT_MAX;
    }

    public int GetVoltageMax(){
        return VOLTAGE_MAX;
    }
    public int GetCurrentMin(){
        return CURRENT_MIN;
    }

    public int GetVoltageMin(){
        return VOLTAGE_MIN;
    }

    public int GetArcSpotMax(){
        return ARCSPOT_TIME_MAX;
    }

    public int GetArcSpotMin(){
        return ARCSPOT_TIME_MIN;
    }
    public int GetWireFeedMax(){
        return WIREFEED_MAX;
    }

    public int GetWireFeedMin(){
        return WIREFEED_MIN;
    }

    public byte GetKeySts(int index ){
        // An out-of-range index returns this 0 rather than throwing, so callers cannot tell it
        // apart from a stored 0.
        byte ReturnSts = 0;

        if((0 <= index)&& (7 >= index)){
            ReturnSts = KeySts[index];
        }

        return ReturnSts;
    }

    public void SetWeldResult_Current(int Current){
        WeldResult_Current =  Current;
    }

    public int GetWeldResult_Current (){
        return WeldResult_Current;
    }

    public void SetWeldResult_Voltage(float Voltage){
        WeldResult_Voltage  = Voltage;
    }

    public float GetWeldResult_Voltage (){
        return WeldResult_Voltage;
    }

    //電流値増減送信
    public void ChangeCurrent(int nDirection, boolean bArcOn, int nCurrent){
        // Only bytes 0 to 6 are filled, and 7 is passed to SendToWelder along with the array.
        // Bytes 7 to 9 stay 0.
        byte[] SendData = new byte[10];

        // Frame layout shared by every Change method: bytes 0 to 2 are a fixed header and byte 3
        // follows ExpandBoard. Byte 4 differs per method (0x01 current, 0x02 or 0x07 voltage, 0x03
        // arc spot time, 0x04 job number). Byte 5 carries the direction or job number, and byte 6
        // the process.
        SendData[0] = 'D';
        SendData[1] = 'g';
        SendData[2] = 0x03;
        if (ExpandBoard) {
            //拡張ボード実装時
            SendData[3] = (byte) 0x9d;
        }else{
            SendData[3] = 0;
        }

        SendData[4] = 0x01;
        // The cast keeps only the low 8 bits: a direction of -1 is sent as 0xFF, and 256 would be
        // sent as 0.
        SendData[5] = (byte)nDirection;                               //増減方向
        // Byte 6 is 0x03 with the arc on and 0x01 with it off. The start and crater variants put
        // 0x00 and 0x02 here instead.
        if(bArcOn){
            SendData[6] = 0x03;
        }
        else{
            SendData[6] = 0x01;
        }

            if (GetErrorStatus() == false) {      //OKじゃない時でも呼ばれる可能性有り
                // Both checks must pass. With the error flag set or the kind TYPE_NOT_APPLICABLE,
                // the frame is built but not sent.
                if (GetWelderKind() != TYPE_NOT_APPLICABLE) {        //有効なデータがセットされている&& エラー状況
                    SocketThread.SendToWelder(SendData, 7);
                }
            }

        return;
    }

    //電圧値増減送信
    public void ChangeVoltage(int nDirection, boolean bArcOn, boolean bIndividual){

        byte[] SendData = new byte[10];
        // bIndividual chooses byte 4: 0x02 when true, 0x07 when false. Each byte is written by
        // index, so setting byte 4 before the header does not matter.
        if(bIndividual){   //pcs1本
            SendData[4] = 0x02;
        }
        else{
            SendData[4] = 0x07;
        }
        SendData[0] = 'D';
        SendData[1] = 'g';
        SendData[2] = 0x03;
        if (ExpandBoard) {
            //拡張ボード実装時
            SendData[3] = (byte) 0x9d;
        }else{
            SendData[3] = 0;
        }
        SendData[5] = (byte)nDirection;                               //増減方向

        if(bArcOn){
            SendData[6] = 0x03;
        }
        else{
            SendData[6] = 0x01;
        }

            // Same two-step gate as ChangeCurrent: error flag clear and a known welder kind.
            if (GetErrorStatus() == false) {      //OKじゃない時でも呼ばれる可能性有り
                if (GetWelderKind() != TYPE_NOT_APPLICABLE) {        //有効なデータがセットされている&& エラー状況
                    SocketThread.SendToWelder(SendData, 7);
                }
            }

        return;
    }

    public void ChangeInitialCurrent(int nDirection, int nCurrent){
        // Unlike ChangeCurrent, this sends without checking the error flag or the welder kind.
        byte[] SendData = new byte[10];

        SendData[0] = 'D';
        SendData[1] = 'g';
        SendData[2] = 0x03;
        if (ExpandBoard) {
            SendData[3] = (byte) 0x9d;
        }else{
            SendData[3] = 0;
        }
        SendData[4] = 0x01;
        SendData[5] = (byte)nDirection;                               //増減方向
        SendData[6] = 0x00;                                            //Start処理
        SocketThread.SendToWelder(SendData, 7);
        return;
    }

    public void ChangeInitialVoltage(int nDirection, boolean bIndividual){
        byte[] SendData = new byte[10];

        // Byte 4 is chosen as in ChangeVoltage, with byte 6 fixed at 0x00. The frame is sent with
        // no error or kind check.
        if(bIndividual){   //if:pcs1本0x02
            SendData[4] = 0x02;
        }
        else{
            SendData[4] = 0x07;
        }
        SendData[0] = 'D';
        SendData[1] = 'g';
        SendData[2] = 0x03;
        if (ExpandBoard) {
            //拡張ボード実装時
            SendData[3] = (byte) 0x9d;
        }else{
            SendData[3] = 0;
        }
        SendData[5] = (byte)nDirection;                               //増減方向
        SendData[6] = 0x00;                                            //Start処理
        SocketThread.SendToWelder(SendData, 7);
        return;
    }

    public void ChangeCreaterCurrent(int nDirection, int nCurrent){
        // The crater counterpart of ChangeInitialCurrent, differing only in byte 6 (0x02). No
        // error or kind check is made.
        byte[] SendData = new byte[10];
        SendData[0] = 'D';
        SendData[1] = 'g';
        SendData[2] = 0x03;
        if (ExpandBoard) {
            //拡張ボード実装時
            SendData[3] = (byte) 0x9d;
        }else{
            SendData[3] = 0;
        }


        SendData[4] = 0x01;
        SendData[5] = (byte)nDirection;                               //増減方向
        SendData[6] = 0x02;                                            //Crater処理
        SocketThread.SendToWelder(SendData, 7);

        return;
    }

    public void ChangeCreaterVoltage(int nDirection, boolean bIndividual){
        // Same frame as ChangeInitialVoltage except that byte 6 is 0x02; it is also sent
        // unconditionally.
        byte[] SendData = new byte[10];

        if(bIndividual){   //if:pcs1本0x02
            SendData[4] = 0x02;
        }
        else{
            SendData[4] = 0x07;
        }
        SendData[0] = 'D';
        SendData[1] = 'g';
        SendData[2] = 0x03;
        if (ExpandBoard) {
            //拡張ボード実装時
            SendData[3] = (byte) 0x9d;
        }else{
            SendData[3] = 0;
        }

        SendData[5] = (byte)nDirection;                               //増減方向
        SendData[6] = 0x02;                                            //Crater処理
        SocketThread.SendToWelder(SendData, 7);

        return;
    }

    public void ChangeArcSpotTime(int nDirection){
        // Byte 4 is 0x03 and byte 6 is 0x00, so only the direction in byte 5 varies between calls.
        byte[] SendData = new byte[10];
        SendData[0] = 'D';
        SendData[1] = 'g';
        SendData[2] = 0x03;
        if (ExpandBoard) {
            //拡張ボード実装時
            SendData[3] = (byte) 0x9d;
        }else{
            SendData[3] = 0;
        }
        SendData[4] = 0x03;
        SendData[5] = (byte)nDirection;                               //増減方向
        SendData[6] = 0x00;
        SocketThread.SendToWelder(SendData, 7);

        return;
    }

    public void ChangeJobNo(int nNo){
        byte[] SendData = new byte[10];

        SendData[0] = 'D';
        SendData[1] = 'g';
        SendData[2] = 0x03;
        if (ExpandBoard) {
            //拡張ボード実装時
            SendData[3] = (byte) 0x9d;
        }else{
            SendData[3] = 0;
        }
        SendData[4] = 0x04;
        // The job number is narrowed to one byte, so values above 255 wrap: 300 is sent as 44.
        SendData[5] = (byte)nNo;                               //Job No
        SendData[6] = 0x00;
        SocketThread.SendToWelder(SendData, 7);

    }

    public weld_param GetParam(){
        // Returns the object built by the last matching SetFileNo, or null if no call has matched
        // yet.
        return Weld_Param;
    }

    //Jobの説明文処理
    public String GetJobExplanation(int nJobNo){
        String strKey;
        String str;
        // Preferences are kept per IP address, so the same job number has separate text for each
        // welder address. Changing the IP address between Set and Get reads a different file.
        SharedPreferences pref = getSharedPreferences(GetIpaddress(),MODE_PRIVATE);
        strKey = "JOB"+String.valueOf(nJobNo);
        // Returns null when no text was saved for this job. For example, job 5 is looked up under
        // key JOB5.
        str = pref.getString(strKey, null);
        return str;
    }

    public void SetJobExplanation(int nJobNo, String strExplanation){
        SharedPreferences pref = getSharedPreferences(GetIpaddress(),MODE_PRIVATE);
        // commit writes synchronously, using the same file and JOB key form as GetJobExplanation,
        // so a following Get at the same address sees the new text.
        pref.edit().putString("JOB"+String.valueOf(nJobNo), strExplanation).commit();
    }

};
