/*
 * Holds the id strings for each function block and builds two fixed menus of FucBlock entries,
 * each pairing an id with an icon resource and a name resource. The static initializer fills
 * baseList with eleven blocks: the five product categories, then supervision, exposures, laws,
 * company info, food retrospect and complaint manager. It fills companyInfoList with eleven
 * company-detail blocks, and both lists are filled in display order. Two company-detail ids reuse
 * the exact strings of two base blocks, so an id alone does not tell which list an entry came
 * from. The TYPE_ ints are separate codes that neither list uses.
 */
package com.mobile.macro;

import com.mobile.R;
import com.mobile.vo.FucBlock;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能模块控制变量
 */
public class WebServiceMacro {

    /**
     * 食品Block
     */
    public static final String UUID_FUC_FOOD = "1";

    /**
     * 药品Block
     */
    public static final String UUID_FUC_MEDICINE = "2";

    /**
     * 化妆品Block
     */
    public static final String UUID_FUC_COSMETICS = "3";

    /**
     * 保健品Block
     */
    public static final String UUID_FUC_HEALTHCARE = "4";

    /**
     * 医疗器械Block
     */
    public static final String UUID_FUC_MEDICALAPPLIANCE = "5";

    /**
     * 综合查询Block
     */
    public static final String UUID_FUC_COMPLEX = "0";

    /**
     * 监督执法
     */
    public static final String UUID_FUC_SUPERVISION = "3fc52f69-660f-49a0-b005-f914892aflaa4-ydzf";

    /**
     * 曝光台
     */
    public static final String UUID_FUC_EXPOSURES = "3fc52f69-660f-49a0-b005-f914892aflaa8-bgt";

    /**
     * 法律法规
     */
    public static final String UUID_FUC_LAWS = "3fc52f69-660f-49a0-b005-f914892aflaa8-flfg";

    /**
     * 企业信息
     */
    public static final String UUID_FUC_COMPANY_INFO = "3fc52f69-660f-49a0-b005-f914892aflaa4-qyxx";

    /**
     * 食品追溯
     */
    public static final String UUID_FUC_FOOD_RETROSPECT = "3fc52f69-660f-49a0-b005-f914892aflaa8-shipinzhuisu";

    /**
     * 投诉反馈
     */
    public static final String UUID_FUC_COMPLAINT_MANAGER = "3fc52f69-660f-49a0-b005-f914892aflaa8-tousufankui";

    /**
     * 安全分级
     */
    public static final String UUID_FUC_SECURITY_RATING = "3fc52f69-660f-49a0-b005-f914892aflaa4-qypj";

    /**
     * 人员资质
     */
    public static final String UUID_FUC_EMPLOYEE_QUALIFICATION = "3fc52f69-660f-49a0-b005-f914892aflaa4-ryzz";

    /**
     * 单位资质
     */
    public static final String UUID_FUC_COMPANY_QUALIFICATION = "3fc52f69-660f-49a0-b005-f914892aflaa4-qyzz";

    /**
     * 实时厨房
     */
    public static final String UUID_FUC_REAL_KITCHEN = "3fc52f69-660f-49a0-b005-f914892aflaa4-sssp";

    /**
     * 留样追溯
     */
    public static final String UUID_FUC_SAMPLE_RESERVED = "3fc52f69-660f-49a0-b005-f914892aflaa4-sply";

    /**
     * 巡场记录
     */

    public static final String UUID_FUC_SPOT_RESULT = "3fc52f69-660f-49a0-b005-f914892aflaa8-xcjli";

    /**
     * 企业自查
     */
    public static final String UUID_FUC_COMPANY_INSPECTION = "3fc52f69-660f-49a0-b005-f914892aflaa4-qyzc";

    /**
     * 企业信息内的投诉反馈
     */
    public static final String UUID_FUC_SEC_NEW_REPORT = "3fc52f69-660f-49a0-b005-f914892aflaa8-tousufankui";

    /**
     * 大型活动
     */
    public static final String UUID_FUC_LARGE_ACTIVITY = "3fc52f69-660f-49a0-b005-f914892aflaa4-dxhd";

    /**
     * 报警记录
     */
    public static final String UUID_FUC_CENSUS_ALARM = "3fc52f69-660f-49a0-b005-f914892aflaa8-bjjli";

    /**
     * 移动执法
     */
    public static final String UUID_FUC_SUPERVISE_ENFORCE = "3fc52f69-660f-49a0-b005-f914892aflaa4-ydzf";

    /**
     * 直接填充的静态List
     */
    private static List<FucBlock> baseList = new ArrayList<>();

    /**
     * 直接填充的静态List,单位信息
     */
    private static List<FucBlock> companyInfoList = new ArrayList<>();

    /**
     * 现场执法，执法模块
     */
    public static final int TYPE_INSPECTION = 1;

    /**
     * 监督检查
     */
    public static final int TYPE_SELF_INSPECTION = 2;

    /**
     * 上报问题
     */
    public static final int TYPE_SELF_EVENTSIGN = 3;

    static {
        //食品
        FucBlock fucBlock = new FucBlock();
        // Each block gets an id, an icon resource id and a string resource id, so the visible name
        // is resolved from resources when it is shown; the list position follows add order,
        // putting food first.
        fucBlock.setFucBlockId(WebServiceMacro.UUID_FUC_FOOD);
        fucBlock.setFucBlockIcon(R.mipmap.btn_food);
        // The name is an R.string int, not text, so it follows the device language.
        fucBlock.setFucBlockName(R.string.btn_fuc_food);
        baseList.add(fucBlock);

        //药品
        fucBlock = new FucBlock();
        fucBlock.setFucBlockId(WebServiceMacro.UUID_FUC_MEDICINE);
        fucBlock.setFucBlockIcon(R.mipmap.btn_medicine);
        fucBlock.setFucBlockName(R.string.btn_fuc_medicine);
        baseList.add(fucBlock);

        //化妆品
        fucBlock = new FucBlock();
        fucBlock.setFucBlockId(WebServiceMacro.UUID_FUC_COSMETICS);
        fucBlock.setFucBlockIcon(R.mipmap.btn_cosmetics);
        fucBlock.setFucBlockName(R.string.btn_fuc_cosmetics);
        baseList.add(fucBlock);

        //保健品
        fucBlock = new FucBlock();
        fucBlock.setFucBlockId(WebServiceMacro.UUID_FUC_HEALTHCARE);
        fucBlock.setFucBlockIcon(R.mipmap.btn_healthcare);
        fucBlock.setFucBlockName(R.string.btn_fuc_health_care);
        baseList.add(fucBlock);

        //医疗器械
        fucBlock = new FucBlock();
        // The five product blocks carry the plain ids "1" through "5", unlike the long function
        // ids used from here on.
        fucBlock.setFucBlockId(WebServiceMacro.UUID_FUC_MEDICALAPPLIANCE);
        fucBlock.setFucBlockIcon(R.mipmap.btn_medicalappliance);
        fucBlock.setFucBlockName(R.string.btn_fuc_medical_appliance);
        baseList.add(fucBlock);

        //监督检查
        fucBlock = new FucBlock();
        // This id is the same string as UUID_FUC_SUPERVISE_ENFORCE, which is the last entry of
        // companyInfoList.
        fucBlock.setFucBlockId(WebServiceMacro.UUID_FUC_SUPERVISION);
        fucBlock.setFucBlockIcon(R.mipmap.btn_supervise_enforce);
        fucBlock.setFucBlockName(R.string.btn_fuc_supervision);
        baseList.add(fucBlock);

        //曝光台
        fucBlock = new FucBlock();
        fucBlock.setFucBlockId(WebServiceMacro.UUID_FUC_EXPOSURES);
        fucBlock.setFucBlockIcon(R.mipmap.btn_exposures);
        fucBlock.setFucBlockName(R.string.btn_fuc_exposures);
        baseList.add(fucBlock);

        //法律法规
        fucBlock = new FucBlock();
        fucBlock.setFucBlockId(WebServiceMacro.UUID_FUC_LAWS);
        fucBlock.setFucBlockIcon(R.mipmap.btn_laws);
        fucBlock.setFucBlockName(R.string.btn_fuc_laws);
        baseList.add(fucBlock);

        //机构信息
        fucBlock = new FucBlock();
        fucBlock.setFucBlockId(WebServiceMacro.UUID_FUC_COMPANY_INFO);
        fucBlock.setFucBlockIcon(R.mipmap.btn_company_info);
        fucBlock.setFucBlockName(R.string.btn_fuc_company_info);
        baseList.add(fucBlock);

        //食品追溯
        fucBlock = new FucBlock();
        fucBlock.setFucBlockId(WebServiceMacro.UUID_FUC_FOOD_RETROSPECT);
        fucBlock.setFucBlockIcon(R.mipmap.btn_food_retrospect);
        fucBlock.setFucBlockName(R.string.btn_fuc_food_retrospect);
        baseList.add(fucBlock);

        //投诉反馈
        fucBlock = new FucBlock();
        // This id is the same string as UUID_FUC_SEC_NEW_REPORT in companyInfoList, so both
        // entries answer to one id.
        fucBlock.setFucBlockId(WebServiceMacro.UUID_FUC_COMPLAINT_MANAGER);
        fucBlock.setFucBlockIcon(R.mipmap.complaint_manaher);
        fucBlock.setFucBlockName(R.string.btn_fuc_complaint_manager);
        // After this add, baseList holds eleven blocks; UUID_FUC_COMPLEX is not added to either
        // list.
        baseList.add(fucBlock);


        /**********企业信息*************/
        fucBlock = new FucBlock();
        // From here on, entries go to companyInfoList instead of baseList. Their icons are drawable
        // selectors rather than mipmaps, so they can show a state-dependent image. Their add order
        // is the order returned by getCompanyInfoList.
        fucBlock.setFucBlockId(WebServiceMacro.UUID_FUC_SECURITY_RATING);
        // The selector supplies the image for each view state, so the same block can look
        // different when pressed or selected.
        fucBlock.setFucBlockIcon(R.drawable.company_info_security_rating_selector);
        fucBlock.setFucBlockName(R.string.btn_fuc_security_rating);
        companyInfoList.add(fucBlock);

        fucBlock = new FucBlock();
        // The two qualification blocks differ only by id and resources: one covers employees, the
        // other covers the company.
        fucBlock.setFucBlockId(WebServiceMacro.UUID_FUC_EMPLOYEE_QUALIFICATION);
        fucBlock.setFucBlockIcon(R.drawable.company_info_employee_qualification_selector);
        fucBlock.setFucBlockName(R.string.btn_fuc_employee_qualification);
        companyInfoList.add(fucBlock);

        fucBlock = new FucBlock();
        fucBlock.setFucBlockId(WebServiceMacro.UUID_FUC_COMPANY_QUALIFICATION);
        fucBlock.setFucBlockIcon(R.drawable.company_info_company_qualification_selector);
        fucBlock.setFucBlockName(R.string.btn_fuc_company_qualification);
        companyInfoList.add(fucBlock);

        fucBlock = new FucBlock();
        fucBlock.setFucBlockId(WebServiceMacro.UUID_FUC_REAL_KITCHEN);
        fucBlock.setFucBlockIcon(R.drawable.company_info_real_kitchen_selector);
        fucBlock.setFucBlockName(R.string.btn_fuc_real_kitchen);
        companyInfoList.add(fucBlock);

        fucBlock = new FucBlock();
        fucBlock.setFucBlockId(WebServiceMacro.UUID_FUC_SAMPLE_RESERVED);
        fucBlock.setFucBlockIcon(R.drawable.company_info_sample_reserved_selector);
        fucBlock.setFucBlockName(R.string.btn_fuc_sample_reserved);
        companyInfoList.add(fucBlock);

        fucBlock = new FucBlock();
        // The spot-result block sits between sample-reserved and company-inspection, and that is
        // its position in the returned list.
        fucBlock.setFucBlockId(WebServiceMacro.UUID_FUC_SPOT_RESULT);
        fucBlock.setFucBlockIcon(R.drawable.company_info_spot_result_selector);
        fucBlock.setFucBlockName(R.string.btn_fuc_spot_result);
        companyInfoList.add(fucBlock);

        fucBlock = new FucBlock();
        fucBlock.setFucBlockId(WebServiceMacro.UUID_FUC_COMPANY_INSPECTION);
        fucBlock.setFucBlockIcon(R.drawable.company_info_self_inspection_selector);
        fucBlock.setFucBlockName(R.string.btn_fuc_company_inspection);
        companyInfoList.add(fucBlock);

        fucBlock = new FucBlock();
        // Same id string as UUID_FUC_COMPLAINT_MANAGER, but this entry has its own selector icon
        // and name resource.
        fucBlock.setFucBlockId(WebServiceMacro.UUID_FUC_SEC_NEW_REPORT);
        fucBlock.setFucBlockIcon(R.drawable.company_info_sec_new_report_selector);
        fucBlock.setFucBlockName(R.string.btn_fuc_sec_new_report);
        companyInfoList.add(fucBlock);

        fucBlock = new FucBlock();
        fucBlock.setFucBlockId(WebServiceMacro.UUID_FUC_LARGE_ACTIVITY);
        fucBlock.setFucBlockIcon(R.drawable.company_info_large_activity_selector);
        fucBlock.setFucBlockName(R.string.btn_fuc_large_activity);
        companyInfoList.add(fucBlock);

        fucBlock = new FucBlock();
        fucBlock.setFucBlockId(WebServiceMacro.UUID_FUC_CENSUS_ALARM);
        fucBlock.setFucBlockIcon(R.drawable.company_info_census_alarm_selector);
        fucBlock.setFucBlockName(R.string.btn_fuc_census_alarm);
        companyInfoList.add(fucBlock);

        fucBlock = new FucBlock();
        // Same id string as UUID_FUC_SUPERVISION in baseList; here it uses the mobile-enforcement
        // icon and name.
        fucBlock.setFucBlockId(WebServiceMacro.UUID_FUC_SUPERVISE_ENFORCE);
        fucBlock.setFucBlockIcon(R.drawable.company_info_mobile_enforcement_selector);
        fucBlock.setFucBlockName(R.string.btn_fuc_mobile_enforcement);
        // After this add, companyInfoList holds eleven blocks.
        companyInfoList.add(fucBlock);


    }

    /**
     * Returns the static list itself, not a copy, so any add or remove by a caller changes what
     * every later caller sees. The list is already filled, because the static initializer runs
     * before any static method can be called.
     */
    public static List<FucBlock> getBaseList() {
        return baseList;
    }

    /**
     * Also returns the live static list; its order is the add order from the static initializer,
     * starting with the security-rating block.
     */
    public static List<FucBlock> getCompanyInfoList() {
        return companyInfoList;
    }
}
