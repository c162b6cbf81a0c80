/*
 * Holds the Traditional Chinese placement-controller messages as key and text pairs, which the
 * standard resource bundle lookup reads through getContents. Each text starts with a message code
 * and may hold numbered placeholders such as {0}, which message formatting fills in from its
 * arguments. Keys not found here fall back to a parent bundle under the usual resource bundle
 * rules.
 */
package com.ibm.ws.xd.placement.nls;

import java.util.ListResourceBundle;

/**
 * The class name's locale suffix is what lets resource bundle lookup choose this class for a
 * Traditional Chinese (Taiwan) locale.
 */
public class Messages_zh_TW  extends ListResourceBundle {
    /**
     * Returns the shared static array itself, not a copy, so callers must not change it.
     */
    public Object[][] getContents() {
        return resources;
    }
    /**
     * Each row is a {key, text} pair, and the key must be a String. Placeholder numbers follow
     * argument order, not text order. In PC_ChangeBalance, {1} appears before {0}, so the first
     * argument still fills the class whose performance is raised.
     */
    private static final Object[][] resources = { {"PC_Enabled",
            "DCPC0001I: 已啟用「位置控制器」；nodeGroupName={0}。"}, {"PC_Disabled",
            "DCPC0002I: 已停用「位置控制器」；nodeGroupName={0}。"}, {"PC_EnableErr",
            "DCPC0003E: 「位置控制器」啟用錯誤；nodeGroupName={0}，error={1}。"}, {"PC_ConfigErr",
            "DCPC0004E: 「位置控制器」配置錯誤；nodeGroupName={0}。"}, {"PC_PlacementChange",
            "DCPC0005I: 位置控制器 - 位置變更；nodeGroupName={0}，newPlacement={1}。"}, {"PC_LoopErr",
            "DCPC0006E: 位置控制器：非預期的錯誤；nodeGroupName={0}，error={1}。"}, {"PC_NodeConfigErr",
            "DCPC0007E: 位置控制器：找不到節點配置；nodeName={0}，errorMessage={1}。"}, {"PC_NodePropErr",
            "DCPC0008E: 位置控制器：錯誤配置；nodeName={0}，property={1}，errorMessage={2}。"}, {"PC_Config1I",
            "DCPC0009I: {0} 的「位置控制器」：minTimeBetweenPlacementChanges 已經設定為 {1} 分鐘。"}, {"PC_MINPOLICYErr",
            "DCPC0050E: {0} 的「位置控制器」：無法滿足動態叢集 {1} 的 minInstances 原則；minInstances = {2}，已配置 {3}。"}, {"PC_NOSOLUTIONErr",
            "DCPC0051E: {0} 的「位置控制器」：找不到解決方案。"}, {"PC_NOMEMORYErr",
            "DCPC0052E: {0} 的「位置控制器」：記憶體用完的錯誤。"}, {"PC_Config2I",
            "DCPC0010I: {0} 的「位置控制器」：serverStateChangeTimeout 已經設定為 {1} 分鐘。"}, {"PC_Config3I",
            "DCPC0011I: {0} 的「位置控制器」：approvalTimeout 已經設定為 {1} 分鐘。"}, {"PC_RECOMPUTEI",
            "DCPC0012I: {0} 的「位置控制器」：使用者或其他系統元件起始了額外的排位重算作業。"}, {"PC_AP_STATUS_COMPLETE_KEY",
            "DCPC0102I: 已完成放置。"}, {"PC_AP_STATUS_TIMEOUT_KEY",
            "DCPC0101E: 放置計劃並未準時得到核准。"}, {"PC_AP_STATUS_ABORTED_KEY",
            "DCPC0103E: 已中止放置。"}, {"PC_ChangeGoal",
            "DCPC0301I: 修改位置，以防止服務類別 {0} (位於節點群組 {1}) 的回應時間目標違規。"}, {"PC_ChangeBalance",
            "DCPC0302I: 降低服務類別 {1} 的效能來增加服務類別 {0} 的效能，以增進節點群組 {2} 的效能平衡。"}, {"PC_ChangeCapacity",
            "DCPC0303I: 增加服務類別 {0} (位於節點群組 {1}) 的效能。"}, {"PC_ChangeMinMaxPolicy",
            "DCPC0304I: 滿足動態叢集 {0} (位於節點群組 {1}) 的實例數目上下限需求。"}, {"PC_ChangeNodeUtilization",
            "DCPC0305I: 防止節點 {0} 上的 CPU 使用率超過節點群組 {1} 的容量上限。"}, {"PC_ChangeGoalAut",
            "DCPC0306I: 修改位置，以防止服務類別 {0} (位於節點群組 {1}) 的回應時間目標違規。這個節點群組中的其他位置變更將自動執行。"}, {"PC_ChangeBalanceAut",
            "DCPC0307I: 降低服務類別 {1} 的效能來增加服務類別 {0} 的效能，以增進節點群組 {2} 的效能平衡。這個節點群組中的其他位置變更將自動執行。"}, {"PC_ChangeCapacityAut",
            "DCPC0308I: 增加服務類別 {0} (位於節點群組 {1}) 的效能。這個節點群組中的其他位置變更將自動執行。"}, {"PC_ChangeMinMaxPolicyAut",
            "DCPC0309I: 滿足動態叢集 {0} (位於節點群組 {1}) 的實例數目上下限需求。這個節點群組中的其他位置變更將自動執行。"}, {"PC_ChangeNodeUtilizationAut",
            "DCPC0310I: 防止節點 {0} 上的 CPU 使用率超過節點群組 {1} 的容量上限。這個節點群組中的其他位置變更將自動執行。"}, {"PC_ChangeNodeMemory",
            "DCPC0311I: 防止節點 {0} 上的記憶體使用率超過節點群組 {1} 的容量上限。"}, {"PC_ChangeNodeMemoryAut",
            "DCPC0312I: 防止節點 {0} 上的記憶體使用率超過節點群組 {1} 的容量上限。這個節點群組中的其他位置變更將自動執行。"}

    };
}
