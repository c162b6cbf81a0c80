/*
 * Supplies Brazilian Portuguese text for a set of placement-controller message keys through the
 * standard java.util.ListResourceBundle mechanism. ResourceBundle.getBundle picks this class when
 * the requested locale is pt_BR, and ListResourceBundle calls getContents to build its key lookup,
 * so callers never touch the resources array directly. Each value starts with an identifier and a
 * colon, followed by translated text that may hold numbered placeholders such as {0}. Keys missing
 * here are looked up in the parent bundle for pt and then in the base bundle, where such classes
 * exist.
 */
package com.ibm.ws.xd.placement.nls;

import java.util.ListResourceBundle;

/**
 * Because this subclasses ListResourceBundle, its only duty is to return key/value pairs; lookup,
 * caching and parent fallback come from the superclass. The keys must match those the calling code
 * and the other locale bundles use, since a misspelt key here is never found and the lookup falls
 * through to the parent bundle.
 */
public class Messages_pt_BR extends ListResourceBundle
{
   /** @return the contents */
   public Object[][] getContents()
   {
      // Returns the shared static array itself, not a copy. ListResourceBundle reads it once when
      // the bundle is first queried and copies the pairs into its own map, so later lookups do not
      // come back here. A null key or value in the array makes that first load throw
      // NullPointerException.
      return resources;
   }
   
   /**
    * Each row is a two-element {key, value} pair, and when the same key appears twice,
    * ListResourceBundle keeps the later row. Each key ending in Aut repeats the text of its base
    * key and adds a sentence saying that further placement changes in the node group are carried
    * out automatically. The placeholder numbers set how many arguments a caller must pass:
    * PC_MINPOLICYErr uses {0} to {3}, so four values are needed, and if the text is formatted with
    * java.text.MessageFormat a missing argument is left as the literal {3}. Trailing spaces in
    * some values are returned exactly as written.
    */
   private static final Object[][] resources =
   {
   
   
      {"PC_AP_STATUS_ABORTED_KEY", 
      "DCPC0103E: Posicionamento interrompido."},
      
      {"PC_AP_STATUS_COMPLETE_KEY", 
      "DCPC0102I: Posicionamento conclu\u00EDdo."},
      
      {"PC_AP_STATUS_TIMEOUT_KEY", 
      "DCPC0101E: O plano de posicionamento n\u00E3o foi aprovado em tempo."},
      
      {"PC_ChangeBalance", 
      "DCPC0302I: Aumente o desempenho das classes de servi\u00E7o {0} \u00E0 custa das classes de servi\u00E7o {1} para melhorar o equil\u00EDbrio do desempenho no grupo de n\u00F3s {2}. "},
      
      {"PC_ChangeBalanceAut", 
     "DCPC0307I: Aumente o desempenho das classes de servi\u00E7o {0} \u00E0 custa das classes de servi\u00E7o {1} para melhorar o equil\u00EDbrio do desempenho no grupo de n\u00F3s {2}. Altera\u00E7\u00F5es de posicionamento adicionais neste grupo de n\u00F3s s\u00E3o executadas automaticamente."},

      {"PC_ChangeCapacity", 
      "DCPC0303I: Aumente o desempenho de classes de servi\u00E7o {0} em grupo de n\u00F3s {1}."},

      {"PC_ChangeCapacityAut", 
      "DCPC0308I: Aumente o desempenho de classes de servi\u00E7o {0} em grupo de n\u00F3s {1}.  Altera\u00E7\u00F5es de posicionamento adicionais neste grupo de n\u00F3s s\u00E3o executadas automaticamente."},

      {"PC_ChangeGoal", 
      "DCPC0301I: Modifique o posicionamento para evitar a viola\u00E7\u00E3o das metas de tempo de resposta para classes de servi\u00E7o {0} no grupo de n\u00F3s {1}."},
      
      {"PC_ChangeGoalAut", 
      "DCPC0306I: Modifique o posicionamento para evitar a viola\u00E7\u00E3o das metas de tempo de resposta para classes de servi\u00E7o {0} no grupo de n\u00F3s {1}. Altera\u00E7\u00F5es de posicionamento adicionais neste grupo de n\u00F3s s\u00E3o executadas automaticamente."},
      
      {"PC_ChangeMinMaxPolicy", 
      "DCPC0304I: Satisfa\u00E7a o requisito de n\u00FAmero m\u00EDnimo e m\u00E1ximo de inst\u00E2ncias para clusters din\u00E2micos {0} no grupo de n\u00F3s {1}. "},
      
      {"PC_ChangeMinMaxPolicyAut", 
      "DCPC0309I: Satisfa\u00E7a o requisito de n\u00FAmero m\u00EDnimo e m\u00E1ximo de inst\u00E2ncias para clusters din\u00E2micos {0} no grupo de n\u00F3s {1}. Altera\u00E7\u00F5es de posicionamento adicionais neste grupo de n\u00F3s s\u00E3o executadas automaticamente."},
      
      {"PC_ChangeNodeMemory", 
      "DCPC0311I: Evite que a utiliza\u00E7\u00E3o da mem\u00F3ria nos n\u00F3s {0} exceda a capacidade m\u00E1xima no grupo de n\u00F3s {1}.  "},
      
      {"PC_ChangeNodeMemoryAut", 
      "DCPC0312I: Evite que a utiliza\u00E7\u00E3o da mem\u00F3ria nos n\u00F3s {0} exceda a capacidade m\u00E1xima no grupo de n\u00F3s {1}. Altera\u00E7\u00F5es de posicionamento adicionais neste grupo de n\u00F3s s\u00E3o executadas automaticamente."},

      {"PC_ChangeNodeUtilization", 
      "DCPC0305I: Evite que a utiliza\u00E7\u00E3o da CPU nos n\u00F3s {0} exceda a capacidade m\u00E1xima no grupo de n\u00F3s {1}.  "},

      {"PC_ChangeNodeUtilizationAut", 
      "DCPC0310I: Evite que a utiliza\u00E7\u00E3o da CPU nos n\u00F3s {0} exceda a capacidade m\u00E1xima no grupo de n\u00F3s {1}. Altera\u00E7\u00F5es de posicionamento adicionais neste grupo de n\u00F3s s\u00E3o executadas automaticamente."},

      {"PC_Config1I",
      "DCPC0009I: Controlador de Posicionamento para {0}: minTimeBetweenPlacementChanges foi definido como {1} min."},
      
      {"PC_Config2I",
      "DCPC0010I: Controlador de Posicionamento para {0}: serverStateChangeTimeout foi definido como {1} min."},
      
      {"PC_Config3I",
      "DCPC0011I: Controlador de Posicionamento para {0}: approvalTimeout foi definido como {1} min."},
      
      {"PC_ConfigErr",
      "DCPC0004E: Erro de configura\u00E7\u00E3o do Controlador de Posicionamento; nodeGroupName={0}."},
      
      {"PC_Disabled",
      "DCPC0002I: Controlador de Posicionamento desativado; nodeGroupName={0}."},
      
      {"PC_EnableErr",
      "DCPC0003E: Erro de ativa\u00E7\u00E3o do Controlador de Posicionamento; nodeGroupName={0}, erro={1}."},
      
      
      {"PC_Enabled",
      "DCPC0001I: Controlador de Posicionamento ativado; nodeGroupName={0}."},
      
      {"PC_LoopErr",
      "DCPC0006E: Controlador de Posicionamento: erro inesperado; nodeGroupName={0}, erro={1}."},
      
      {"PC_MINPOLICYErr", 
      "DCPC0050E: Controlador de Posicionamento para {0}: imposs\u00EDvel satisfazer a pol\u00EDtica minInstances para o cluster din\u00E2mico {1}; minInstances = {2}, alocado {3}."},
      
      {"PC_NOMEMORYErr", 
      "DCPC0052E: Controlador de Posicionamento para {0}: erro sem mem\u00F3ria. "},
      
      {"PC_NOSOLUTIONErr", 
      "DCPC0051E: Controlador de Posicionamento para {0}: n\u00E3o \u00E9 poss\u00EDvel localizar uma solu\u00E7\u00E3o."},
      
      {"PC_NodeConfigErr",
      "DCPC0007E: Controlador de Posicionamento: configura\u00E7\u00E3o do n\u00F3 n\u00E3o localizada; nodeName={0}, errorMessage={1}."},
      
      {"PC_NodePropErr",
      "DCPC0008E: Controlador de Posicionamento: configura\u00E7\u00E3o incorreta; nodeName={0}, property={1}, errorMessage={2}."},
      
      {"PC_PlacementChange",
      "DCPC0005I: Controlador de Posicionamento - altera\u00E7\u00E3o do posicionamento; nodeGroupName={0}, newPlacement={1}."},
      
      {"PC_RECOMPUTEI",
      "DCPC0012I: Controlador de Posicionamento para {0}: novo c\u00E1lculo de recoloca\u00E7\u00E3o adicional foi iniciado pelo usu\u00E1rio ou outro componente do sistema."},
      
   };
}
