/*
 * Supplies Chinese-locale text for the same placement-controller message keys, using the
 * java.util.ListResourceBundle mechanism. ResourceBundle.getBundle selects this class for locales
 * whose language is zh when no more specific bundle matches, and ListResourceBundle calls
 * getContents once to fill its key map. The values are written as Unicode escapes, which the Java
 * compiler turns into characters, so the compiled text does not depend on the source file's
 * encoding. Each value keeps the leading identifier and colon and the numbered placeholders, while
 * the order of the placeholders inside the text may differ from the other bundles.
 */
package com.ibm.ws.xd.placement.nls;

import java.util.ListResourceBundle;

/**
 * This class provides placement, logging message and display text.
 */
public class Messages_zh extends ListResourceBundle
{
   /**
    * Called by ListResourceBundle rather than by application code. The returned pairs become the
    * bundle's lookup table, and a key absent from them is resolved through the parent chain,
    * ending at the base bundle if one exists.
    */
   public Object[][] getContents()
   {
      // Returns the static array without copying it, so every instance of this class shares one
      // table. The superclass copies the pairs into its own map on first use, and a null key or
      // value there throws NullPointerException.
      return resources;
   }
   
   /**
    * Rows are {key, value} pairs with the same keys, in the same order, as the Portuguese bundle,
    * so a key added to one bundle needs a row here too or Chinese users get the parent bundle's
    * text. Placeholders are matched by number, not by position: in PC_ChangeBalance the text names
    * {1} before {0}, yet a caller passing (a, b, c) still puts a where {0} stands and b where {1}
    * stands. Each Aut key repeats its base key's text and appends one more sentence, and
    * PC_MINPOLICYErr needs four arguments, {0} to {3}.
    */
   private static final Object[][] resources =
   {
   

      {"PC_AP_STATUS_ABORTED_KEY", 
      "DCPC0103E: \u4F4D\u7F6E\u5F02\u5E38\u7EC8\u6B62\u3002"},
      
      {"PC_AP_STATUS_COMPLETE_KEY", 
      "DCPC0102I: \u4F4D\u7F6E\u5B8C\u6210\u3002"},
      
      {"PC_AP_STATUS_TIMEOUT_KEY", 
      "DCPC0101E: \u4F4D\u7F6E\u8BA1\u5212\u672A\u88AB\u51C6\u65F6\u6838\u51C6\u3002"},
      
      {"PC_ChangeBalance", 
      "DCPC0302I: \u63D0\u9AD8\u7531\u670D\u52A1\u7C7B {1} \u5F00\u9500\u7684\u670D\u52A1\u7C7B {0} \u7684\u6027\u80FD\u4EE5\u6539\u5584\u8282\u70B9\u7EC4 {2} \u4E2D\u7684\u6027\u80FD\u5E73\u8861\u3002"},
      
      {"PC_ChangeBalanceAut", 
     "DCPC0307I: \u63D0\u9AD8\u7531\u670D\u52A1\u7C7B {1} \u5F00\u9500\u7684\u670D\u52A1\u7C7B {0} \u7684\u6027\u80FD\u4EE5\u6539\u5584\u8282\u70B9\u7EC4 {2} \u4E2D\u7684\u6027\u80FD\u5E73\u8861\u3002\u6B64\u8282\u70B9\u7EC4\u4E2D\u7684\u5176\u5B83\u4F4D\u7F6E\u66F4\u6539\u81EA\u52A8\u6267\u884C\u3002"},

      {"PC_ChangeCapacity", 
      "DCPC0303I: \u63D0\u9AD8\u8282\u70B9\u7EC4 {1} \u4E2D\u670D\u52A1\u7C7B {0} \u7684\u6027\u80FD\u3002"},

      {"PC_ChangeCapacityAut", 
      "DCPC0308I: \u63D0\u9AD8\u8282\u70B9\u7EC4 {1} \u4E2D\u670D\u52A1\u7C7B {0} \u7684\u6027\u80FD\u3002 \u6B64\u8282\u70B9\u7EC4\u4E2D\u7684\u5176\u5B83\u4F4D\u7F6E\u66F4\u6539\u81EA\u52A8\u6267\u884C\u3002"},

      {"PC_ChangeGoal", 
      "DCPC0301I: \u4FEE\u6539\u4F4D\u7F6E\u4EE5\u963B\u6B62\u8282\u70B9\u7EC4 {1} \u4E2D\u670D\u52A1\u7C7B {0} \u7684\u54CD\u5E94\u65F6\u95F4\u76EE\u6807\u8FDD\u4F8B\u3002"},
      
      {"PC_ChangeGoalAut", 
      "DCPC0306I: \u4FEE\u6539\u4F4D\u7F6E\u4EE5\u963B\u6B62\u8282\u70B9\u7EC4 {1} \u4E2D\u670D\u52A1\u7C7B {0} \u7684\u54CD\u5E94\u65F6\u95F4\u76EE\u6807\u8FDD\u4F8B\u3002 \u6B64\u8282\u70B9\u7EC4\u4E2D\u7684\u5176\u5B83\u4F4D\u7F6E\u66F4\u6539\u81EA\u52A8\u6267\u884C\u3002"},
      
      {"PC_ChangeMinMaxPolicy", 
      "DCPC0304I: \u6EE1\u8DB3\u8282\u70B9\u7EC4 {1} \u4E2D\u52A8\u6001\u96C6\u7FA4 {0} \u7684\u6700\u5C0F\u548C\u6700\u5927\u5B9E\u4F8B\u6570\u7684\u9700\u6C42\u3002"},
      
      {"PC_ChangeMinMaxPolicyAut", 
      "DCPC0309I: \u6EE1\u8DB3\u8282\u70B9\u7EC4 {1} \u4E2D\u52A8\u6001\u96C6\u7FA4 {0} \u7684\u6700\u5C0F\u548C\u6700\u5927\u5B9E\u4F8B\u6570\u7684\u9700\u6C42\u3002\u6B64\u8282\u70B9\u7EC4\u4E2D\u7684\u5176\u5B83\u4F4D\u7F6E\u66F4\u6539\u81EA\u52A8\u6267\u884C\u3002"},
      
      {"PC_ChangeNodeMemory", 
      "DCPC0311I: \u963B\u6B62\u8282\u70B9\u7EC4 {1} \u4E2D\u8282\u70B9 {0} \u4E0A\u7684\u5185\u5B58\u5229\u7528\u8D85\u8FC7\u6700\u5927\u5BB9\u91CF\u3002"},
      
      {"PC_ChangeNodeMemoryAut", 
      "DCPC0312I: \u963B\u6B62\u8282\u70B9\u7EC4 {1} \u4E2D\u8282\u70B9 {0} \u4E0A\u7684\u5185\u5B58\u5229\u7528\u8D85\u8FC7\u6700\u5927\u5BB9\u91CF\u3002\u6B64\u8282\u70B9\u7EC4\u4E2D\u7684\u5176\u5B83\u4F4D\u7F6E\u66F4\u6539\u81EA\u52A8\u6267\u884C\u3002"},

      {"PC_ChangeNodeUtilization", 
      "DCPC0305I: \u963B\u6B62\u8282\u70B9\u7EC4 {1} \u4E2D\u8282\u70B9 {0} \u4E0A\u7684 CPU \u5229\u7528\u8D85\u8FC7\u6700\u5927\u5BB9\u91CF\u3002"},

      {"PC_ChangeNodeUtilizationAut", 
      "DCPC0310I: \u963B\u6B62\u8282\u70B9\u7EC4 {1} \u4E2D\u8282\u70B9 {0} \u4E0A\u7684 CPU \u5229\u7528\u8D85\u8FC7\u6700\u5927\u5BB9\u91CF\u3002\u6B64\u8282\u70B9\u7EC4\u4E2D\u7684\u5176\u5B83\u4F4D\u7F6E\u66F4\u6539\u81EA\u52A8\u6267\u884C\u3002"},

      {"PC_Config1I",
      "DCPC0009I: {0} \u7684\u4F4D\u7F6E\u63A7\u5236\u5668\uFF1A\u5DF2\u5C06 minTimeBetweenPlacementChanges \u8BBE\u7F6E\u4E3A {1} \u5206\u949F\u3002"},
      
      {"PC_Config2I",
      "DCPC0010I: {0} \u7684\u4F4D\u7F6E\u63A7\u5236\u5668\uFF1A\u5DF2\u5C06 serverStateChangeTimeout \u8BBE\u7F6E\u4E3A {1} \u5206\u949F\u3002"},
      
      {"PC_Config3I",
      "DCPC0011I: {0} \u7684\u4F4D\u7F6E\u63A7\u5236\u5668\uFF1A\u5DF2\u5C06 approvalTimeout \u8BBE\u7F6E\u4E3A {1} \u5206\u949F\u3002"},
      
      {"PC_ConfigErr",
      "DCPC0004E: \u4F4D\u7F6E\u63A7\u5236\u5668\u914D\u7F6E\u9519\u8BEF\uFF1BnodeGroupName={0}\u3002"},
      
      {"PC_Disabled",
      "DCPC0002I: \u7981\u7528\u4F4D\u7F6E\u63A7\u5236\u5668\uFF1BnodeGroupName={0}\u3002"},
      
      {"PC_EnableErr",
      "DCPC0003E: \u4F4D\u7F6E\u63A7\u5236\u5668\u542F\u7528\u9519\u8BEF\uFF1BnodeGroupName={0}\uFF0C\u9519\u8BEF={1}\u3002"},
      
      
      {"PC_Enabled",
      "DCPC0001I: \u542F\u7528\u4F4D\u7F6E\u63A7\u5236\u5668\uFF1BnodeGroupName={0}\u3002"},
      
      {"PC_LoopErr",
      "DCPC0006E: \u4F4D\u7F6E\u63A7\u5236\u5668\uFF1A\u610F\u5916\u9519\u8BEF\uFF1BnodeGroupName={0}\uFF0C\u9519\u8BEF={1}\u3002"},
      
      {"PC_MINPOLICYErr", 
      "DCPC0050E: {0} \u7684\u4F4D\u7F6E\u63A7\u5236\u5668\uFF1A\u65E0\u6CD5\u6EE1\u8DB3\u52A8\u6001\u96C6\u7FA4 {1} \u7684 minInstances \u7B56\u7565\uFF1BminInstances = {2}\uFF0C\u5DF2\u5206\u914D {3}\u3002"},
      
      {"PC_NOMEMORYErr", 
      "DCPC0052E: {0} \u7684\u4F4D\u7F6E\u63A7\u5236\u5668\uFF1A\u5185\u5B58\u4E0D\u8DB3\u9519\u8BEF\u3002"},
      
      {"PC_NOSOLUTIONErr", 
      "DCPC0051E: {0} \u7684\u4F4D\u7F6E\u63A7\u5236\u5668\uFF1A\u65E0\u6CD5\u627E\u5230\u89E3\u51B3\u65B9\u6848\u3002"},
      
      {"PC_NodeConfigErr",
      "DCPC0007E: \u4F4D\u7F6E\u63A7\u5236\u5668\uFF1A\u672A\u627E\u5230\u8282\u70B9\u914D\u7F6E\uFF1BnodeName={0}\uFF0CerrorMessage={1}\u3002"},
      
      {"PC_NodePropErr",
      "DCPC0008E: \u4F4D\u7F6E\u63A7\u5236\u5668\uFF1A\u9519\u8BEF\u914D\u7F6E\uFF1BnodeName={0}\uFF0C\u5C5E\u6027={1}\uFF0CerrorMessage={2}\u3002"},
      
      {"PC_PlacementChange",
      "DCPC0005I: \u4F4D\u7F6E\u63A7\u5236\u5668 - \u4F4D\u7F6E\u66F4\u6539\uFF1BnodeGroupName={0}\uFF0CnewPlacement={1}\u3002"},
      
      {"PC_RECOMPUTEI",
      "DCPC0012I: {0} \u7684\u4F4D\u7F6E\u63A7\u5236\u5668\uFF1A\u7528\u6237\u6216\u53E6\u4E00\u4E2A\u7CFB\u7EDF\u7EC4\u4EF6\u5DF2\u521D\u59CB\u5316\u989D\u5916\u63A7\u5236\u5668\u91CD\u65B0\u8BA1\u7B97\u3002"},
      
   };

}
