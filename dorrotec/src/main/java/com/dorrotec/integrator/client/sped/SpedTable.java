package com.dorrotec.integrator.client.sped;

import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.dorrotec.commons.dados.DateFormat;
import com.dorrotec.integrator.client.ClientConfiguration;
import com.dorrotec.integrator.client.ITable;
import com.dorrotec.integrator.client.exception.ConfigurationException;
import com.dorrotec.integrator.client.log.Log;
import com.dorrotec.integrator.client.sped.mapper.SpedFieldMapper;
import com.dorrotec.integrator.client.sped.mapper.SpedFileField;
import com.dorrotec.integrator.client.sped.mapper.SpedFileFieldUnique;
import com.dorrotec.integrator.client.sped.mapper.SpedMapper;
import com.dorrotec.integrator.client.sped.mapper.SpedMapperList;
import com.dorrotec.integrator.util.api.ErrorProperties;
import com.dorrotec.integrator.util.json.JSONUtil;
import com.dorrotec.integrator.util.to.FieldTO;
import com.dorrotec.integrator.util.validation.NotEmpty;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.io.FileUtils;
import org.eobjects.metamodel.DataContext;
import org.eobjects.metamodel.DataContextFactory;
import org.eobjects.metamodel.csv.CsvConfiguration;
import org.eobjects.metamodel.data.DataSet;
import org.eobjects.metamodel.query.builder.SatisfiedSelectBuilder;
import org.eobjects.metamodel.schema.Schema;
import org.eobjects.metamodel.schema.Table;

/**
 * Classe que representa uma tabela de origem que possui um arquivo SPED como origem.
 */
public class SpedTable implements ITable
{
   // Atributos lidos diretamente do XML
   @XStreamAsAttribute
   private final String name;
   
   @XStreamAsAttribute
   private final String pkField;

   @XStreamAsAttribute
   private final String dateFormat;

   @XStreamOmitField
   private String dateFormatGlobal;

   /**
    * Replaced by the entity's mapper in loadConfigsEntity; the empty default only serves until
    * then.
    */
   @XStreamOmitField
   protected SpedMapper configuration = new SpedMapper();
   
   /**
    * When null, no line is filtered out; otherwise only registers whose code is in the list are
    * kept.
    */
   private List<String> codesMS;

   /**
    * Filled by configureDefaultConnection, which must run before loadRegisters.
    */
   @XStreamOmitField
   protected List<File> filesSped = new ArrayList<File>();

   @XStreamOmitField
   private JSONUtil json = null;

   private SPEDConfiguration spedConf;

   /**
    * Construtor.
    * @param name Nome da entidade.
    * @param pkField Nome da coluna que representa a chave primária.
    * @param dateFormat Formato da data.
    */

   public SpedTable(String name, String pkField, String dateFormat)
   {
      super();
      this.name = name;
      this.pkField = pkField;
      this.dateFormat = dateFormat;
   }
   
   public String getName()
   {
      return name;
   }

   /**
    * Names are upper-cased, so two fields that differ only by case become one entry.
    */
   @Override
   public Set<String> getFields() throws Exception
   {
      Set<String> fields = new TreeSet<String>();
      for(SpedFieldMapper field : configuration.getFieldsMapper()){
         fields.add(field.getName().toUpperCase());
      }
      return fields;
   }
   
   /**
    * Builds one register per line whose record name matches the mapper's line, across all files,
    * keyed by the primary key value. A later line with the same key replaces an earlier one,
    * including a line from a later file. Both mapping maps are looked up by the upper-cased field
    * name.
    */
   @Override
   public Map<String, Map<String, Object>> loadRegisters(Map<String, String> nameMapping, Map<String, String> typeNameMapping) throws Exception
   {
      Map<String, Map<String, Object>> registers = new HashMap<String, Map<String, Object>>();

      for ( File file : filesSped) {
         Log.logger.debug("Carregando arquivo: " + file.getName());
         CsvConfiguration csvConfig = spedConf.getCsvConfig();
         // Each file is read with its own context and the shared settings, which have no header
         // line.
         DataContext dataContext = DataContextFactory.createCsvDataContext(file, csvConfig);

         Schema schema = dataContext.getDefaultSchema();
         Table[] tables = schema.getTables();
         
         if (tables == null || tables.length == 0){
            throw new ConfigurationException(ErrorProperties.get("erro_000026", new Object[]{this.name}));
         }
            
         // Only the first table of the file is read.
         Table table = tables[0];

         Log.logger.debug("Arquivo " + file.getName() + " carregado com sucesso");
         SatisfiedSelectBuilder<?> query = dataContext.query().from(table).select(table.getColumns());
         
         DataSet dataSet = query.execute();
         List<Object[]> fileLineArray = dataSet.toObjectArrays(); // [..., [D100,9, 2, 3, 1, 4, 9, 1, 2] , ... ]

         String spedNameLine = configuration.getSpedNameLine(); // Linha q tem os registros que devem ser processados
         // The global date format is loaded on first use and then reused.
         DateFormat dateFormater = new DateFormat(this.dateFormat, getDateFormatGlobal());
         
         for(Object[] lineValues : fileLineArray ){
            if(lineValues == null || lineValues[1] == null){//no caso de encontrar uma linha em branco
               continue;
            }
            // Column 1 of every row holds the record name, e.g. D100.
            String spedNameLineFile = lineValues[1].toString();//Nome do registro que está na linha, não confundir c spedNameLine que é o registro desejado
            if(!spedNameLine.equalsIgnoreCase(spedNameLineFile)){
               continue;
            }
            
            Map<String, Object> register = new HashMap<String, Object>();
            String pkValue = null;
            // Fields absent from nameMapping are skipped and never appear in the register.
            for(SpedFieldMapper field : configuration.getFieldsMapper()){
               String sourceColumnType = typeNameMapping.get(field.getName().toUpperCase());
               if(!nameMapping.containsKey(field.getName().toUpperCase())){
                  continue;
               }

               Object value = null;
               if(field.getSpedFileField() == null || field.getSpedFileField().size() == 0){
                  // Sem mapping para esse field, sera colocado o default_value, que e o valor default pre-definido no arquivo xml dessa app
                  value = getBooleanValue(field.getDefaultValue(),sourceColumnType);
               }else if( field.getSpedFileField().size() == 1){//apenas um campo
                  SpedFileField sff = field.getSpedFileField().get(0);
                  String spedNameXml = sff.getSpedName();
                  int positionXml = sff.getPosition();

                  if(spedNameXml.equalsIgnoreCase(spedNameLine)){ // Caso seja para ser lida a linha que está registro que esta sendo processado
                     //Cada campo eh validado indepedente do tipo do campo, ou seja, com o @Notempty ou qualquer outro
                     positionValidation(positionXml,lineValues,field.getName());
                     // The raw column is used even when the column type is not boolean;
                     // getBooleanValue only converts certain values.
                     value = getBooleanValue(lineValues[positionXml],sourceColumnType);

                     if(!new NotEmpty().test(value)){//se for empty aplica o DEFAULT
                        value = getBooleanValue(field.getDefaultValue(),sourceColumnType);
                     }

                  }else{ // Caso seja para ir pegar em outro local no arquivo
                     // Read from the first line in the file with that record name, so every
                     // register gets the same value; null when no such line exists. No default is
                     // applied in this branch.
                     value = getValueSped(fileLineArray, spedNameXml, positionXml);
                     value = getBooleanValue(value,sourceColumnType);
                  }
                  //Faz o replace, independente de qual dos casos anteriores tenha acontecido
                  if(sff.getRegex() != null && value instanceof String){
                     // Only String values are changed, so a Date or Boolean is left as is; with no
                     // replacement given, matches are removed.
                     value = ((String) value).replaceAll(sff.getRegex(), sff.getReplace() != null ? sff.getReplace() : "");
                  }
               }else{//combina mais de um
                  // Parts are joined with '#', e.g. parts "A" and "B" give "A#B".
                  StringBuffer concatBuff = new StringBuffer("");
                  for ( SpedFileField sff : field.getSpedFileField() ) {
                     String spedNameXml   = sff.getSpedName();
                     int positionXml      = sff.getPosition();
                     Object valor = null;

                     if(spedNameXml.equalsIgnoreCase(spedNameLine)){//Se for para pegar dentro da propria linha
                        positionValidation(positionXml,lineValues,field.getName());
                        valor = lineValues[positionXml];

                        if(field.getUnique() == 0){ // Apenas se nao for PK precisa fazer essa validacao
                           if(!new NotEmpty().test(valor)){
                              valor = field.getDefaultValue();
                           }
                        }else if(field.getUnique() == 1){//neste caso, ignora se o campo for vazio! Para nao ser concatenado c o outro campo
                           if(valor == null || valor instanceof String && ((String) valor).equals("")){
                              continue; // Pula para a proxima iteracao do for
                              //vai apenas concatenar quando o campo n for vazio
                           }
                        }
                        
                        if(sff.getRegex() != null && valor instanceof String){
                        	valor = ((String) valor).replaceAll(sff.getRegex(), sff.getReplace() != null ? sff.getReplace() : "");
                        }
                        //Se tiver referencia cruzada
                        if(sff.getRefLine() != null){
                        	// Cross-reference lookup; a value with no matching reference line is
                        	// kept as it is.
                        	valor = getValueSpedRef(fileLineArray,sff,valor);	
                        }
                        //SE FOR O PRIMEIRO CAMPO APENAS COLOCA
                        if(concatBuff.toString().equals("")){
                           // A null part is appended as the text "null". If the first part is an
                           // empty string, the next part is added without a leading '#'.
                           concatBuff.append(valor);
                        }else{//SENAO COLOCA O # NA FRENTE
                           concatBuff.append("#"+valor);
                        }
                        
                     }else{ // Caso seja para ir pegar em outro local no arquivo
                        // This branch applies no default for empty values; it only skips them when
                        // unique is 1.
                        valor = getValueSped(fileLineArray, spedNameXml, positionXml);

                        if(field.getUnique() == 1){//neste caso, ignora se o campo for vazio! Para nao ser concatenado c o outro campo
                           if(valor == null || valor instanceof String && ((String) valor).equals("")){
                              continue; // Pula para a proxima iteracao do for
                           }
                        }
                        
                        if(sff.getRegex() != null && valor instanceof String){
                        	valor = ((String) valor).replaceAll(sff.getRegex(), sff.getReplace() != null ? sff.getReplace() : "");
                        }
                        
                        if(sff.getRefLine() != null){
                        	valor = getValueSpedRef(fileLineArray,sff,valor);	
                        }
                        
                        //SE FOR O PRIMEIRO CAMPO APENAS COLOCA
                        if(concatBuff.toString().equals("")){
                           concatBuff.append(valor);
                        }else{//SENAO COLOCA O # NA FRENTE
                           concatBuff.append("#"+valor);
                        }
                     }
                     
                     // With unique 1, joining stops after the first non-empty part, and the unique
                     // values follow it. E.g. parts "", "X", "Y" with unique value "U" give "X#U".
                     if(!concatBuff.toString().equals("") && field.getUnique() == 1){ //Se ja houver valor e o campo for unique, concatena os uniques configurados
                        String uniqueValue = getValueUnique(field, fileLineArray);
                        if(uniqueValue != null){
                           concatBuff.append("#").append(uniqueValue);
                        }
                        break;//Neste caso, depois que ja pegou o uniqueValue eh para parar de concatenar com o proximo
                     }
                  }//for interno para pegar de cada campo
                  // A joined value is always a String and never null, though it may be empty.
                  value = concatBuff.toString();
               }//fim do else
               
               

               // The key is taken before date formatting, so it keeps the raw text.
               if(pkField.equalsIgnoreCase(field.getName()) && value != null){
                  pkValue = value.toString();
               }

               if(dateFormater.isNecessaryFormater(sourceColumnType)){
                  value = dateFormater.format(value);
               }

               register.put(field.getName(), value);
            }//fim de todos os fields da entidade

            // Every matching line must yield a non-empty key; otherwise the whole load stops,
            // reporting the line's columns joined by '|'.
            pkValueValidation(pkValue,table,lineValues);

            // InvoiceItem and inventory are filtered by their "product" value and every other
            // entity by its key. Names are compared ignoring case and surrounding spaces.
            boolean allowPut =  codesMS == null;
            //TODO ATENTAR disso aqui para outras aplicacoes
            if(!allowPut && name.trim().equalsIgnoreCase("InvoiceItem") ){
               String dealerCodeProduct = (String) register.get("product");
               allowPut = codesMS.contains(dealerCodeProduct);
            }else if(!allowPut && name.trim().equalsIgnoreCase("inventory") ){
               String dealerCodeProduct = (String) register.get("product");
               allowPut = codesMS.contains(dealerCodeProduct);
            }else if(!allowPut){
               allowPut = codesMS.contains(pkValue);
            }
            
            if(allowPut ){
               registers.put(pkValue, register);
            }
         }//fim da linha dentro do arquivo, ou seja fim da execução do arquivo
      }//fim da execução de todos os arquivos do diretório

      return registers;
   }

   /**
    * Returns null when no unique fields are configured. A single field counts only if it holds a
    * non-empty String. Several fields are joined with '#' without checking for empty values, so a
    * missing line adds "null".
    */
   private String getValueUnique(SpedFieldMapper field,List<Object[]> fileLineArray){
      if(field.getSpedFileFieldUnique() == null || field.getSpedFileFieldUnique().size() == 0){
         return null;
      }else if( field.getSpedFileFieldUnique().size() == 1){//apenas um campo unique
         SpedFileFieldUnique aux = field.getSpedFileFieldUnique().get(0);
         Object value = getValueSped(fileLineArray, aux.getSpedName(), aux.getPosition());
         if(!(value instanceof String)){
            return null;
         }else if( ((String) value).equals("") ){
            return null;
         }
         return (String) value;
      }else{//combina mais de um
         StringBuffer concatBuff = new StringBuffer("");
         for ( SpedFileFieldUnique sffu : field.getSpedFileFieldUnique() ) {
            Object valor = getValueSped(fileLineArray, sffu.getSpedName(), sffu.getPosition());

            //SE FOR O PRIMEIRO CAMPO APENAS COLOCA
            if(concatBuff.toString().equals("")){
               concatBuff.append(valor);
            }else{//SENAO COLOCA O # NA FRENTE
               concatBuff.append("#"+valor);
            }
            
         }

         return concatBuff.toString();
      }
   }
   
   /**
    * The global date format is read from the client configuration once and then cached.
    */
   public String getDateFormatGlobal()
   {
      if (this.dateFormatGlobal == null)
      {
            this.dateFormatGlobal = new ClientConfiguration().getXStream().load().getDateFormat();
      }
      return this.dateFormatGlobal;
   }
   
   /**
    * Returns the column from the first line with that record name, or null when no line matches.
    * Blank lines are skipped, as in loadRegisters.
    */
   private Object getValueSped(List<Object[]> fileLineArray, String spedNameXml, int positionXml){
      for(Object[] lineValues : fileLineArray){
         if(lineValues == null || lineValues[1] == null){
            continue;
         }
         String spedName = lineValues[1].toString();
         if(spedName.equalsIgnoreCase(spedNameXml)){
            positionValidation(positionXml,lineValues,spedNameXml);
            return lineValues[positionXml];
         }
      }

      return null;
   }
   
   /**
    * Searches lines of the reference record whose column refPos equals the value, ignoring case.
    * It returns the first non-empty column from the comma-separated positions, e.g. "3,5" tries
    * column 3 and then column 5. Positions must be plain integers without spaces. When nothing is
    * found, the value is returned unchanged.
    */
   private Object getValueSpedRef(List<Object[]> fileLineArray, SpedFileField sff,Object valor){
	  
	  // A null value skips the lookup.
	  if(valor == null){
		  return null;
	  }
	  
	  String linhaRef = sff.getRefLine();
	  String[] positions = sff.getGetPos().split(",");
	  int[] poss = new int[positions.length];
	  for(int i = 0;i < positions.length;i++){
		  poss[i] = Integer.parseInt(positions[i]);
	  }
	  int posRef = sff.getRefPos();
	  for(Object[] lineValues : fileLineArray){
        if(lineValues == null || lineValues[1] == null){
           continue;
        }
        String spedName = lineValues[1].toString();
        if(spedName.equalsIgnoreCase(linhaRef)){
        	//POSREF deve ser igual a valor
        	String vl = Objects.toString(lineValues[posRef], null); 
        	if( vl != null && valor instanceof String && vl.equalsIgnoreCase((String) valor)){
        		for(int i = 0;i < poss.length;i++){
        			if( lineValues[poss[i]] != null && !lineValues[poss[i]].equals("")){
        				return lineValues[poss[i]];	
        			}
        		}
        	}
        }
	  }
      
	  return valor;
   }

   /**
    * "${current_date}" becomes the current time at the moment of the call. For boolean column
    * types, "true"/"1" and "false"/"0" are converted, ignoring case and spaces. Any other value is
    * returned unchanged.
    */
   private Object getBooleanValue(Object value,String sourceColumnType){
      if(value == null){
         return null;
      }else if( value instanceof String && ((String) value).equalsIgnoreCase("${current_date}")){//regra especifica para pegar a data atual
         return new Date();
      }
      
      //regras especifica para boolean
      if(sourceColumnType != null){
         if(sourceColumnType.trim().equalsIgnoreCase("boolean") || sourceColumnType.trim().equalsIgnoreCase("JAVA.LANG.BOOLEAN") ){
            if(((String) value).trim().equalsIgnoreCase("true") || ((String) value).trim().equalsIgnoreCase("1")){
               return true;
            }else if( ((String) value).trim().equalsIgnoreCase("false") || ((String) value).trim().equalsIgnoreCase("0")){
               return false;
            }
         }
      }
      return value;
   }



   private void pkValueValidation(Object pkValue, Table table, Object[] values){
      if(!new NotEmpty().test(pkValue)){

         StringBuffer buffer =  new StringBuffer();
         for (Object object : values) {
            buffer.append(object).append("|");
         }

         throw new ConfigurationException("The identifier field must be present: " + this.pkField + ", in file " + table.getName() + ", value line: " + buffer );
      }
   }

   /**
    * Only the upper bound is checked, e.g. a position of 9 on a line with 9 columns fails.
    */
   private void positionValidation(int position, Object[] lineValues, String name){
      if(position >= lineValues.length){
         throw new ConfigurationException("Valor definido para a posição do " + name + " é maior que o disponivel no arquivo SPED, valor maximo "+ lineValues.length + ", valor definido " + position);
      }
   }


   /**
    * Takes the first mapper whose name equals the entity name exactly, with case taken into
    * account.
    */
   protected void loadConfigsEntity(String entity){
      SpedMapperList configurations = new SpedMapperList().getXstream().load();

      for(SpedMapper config : configurations.getMappers()){
         if(config.getName().equals(entity)){
            this.configuration = config;
            break;
         }
      }

      if(this.configuration == null){
         throw new ConfigurationException("Não encontrado a configuração para a entidade: " + entity);
      }

   }
   
   /**
    * Names are upper-cased the same way as in getFields.
    */
   @Override
   public Set<FieldTO> getFieldTOs() throws Exception
   {
       Set<FieldTO> fields = new TreeSet<FieldTO>();
       for(SpedFieldMapper field : configuration.getFieldsMapper()){
          fields.add(new FieldTO(field.getName().toUpperCase(), field.getType()));
       }
       return fields;
   }

   /**
    * SPED tables take no global parameters.
    */
   @Override
   public void setGlobalParameters(Map<String, Object> parameters)
   {
      // Não faz nada
   }

   /**
    * Must run before loadRegisters. It loads the entity mapper, checks that the SPED directory
    * exists, and collects its files.
    */
   @Override
   public void configureDefaultConnection(ClientConfiguration config)
   {
      // Carrega as configurações desse mapper
      this.loadConfigsEntity(name);

      spedConf = config.getSpedConfiguration();

      // Busca todos os arquivos sped em um diretório específico
      File file = new File(spedConf.getSpedFilesDir());
      if(!file.exists()){
         throw new ConfigurationException("Caminho definido para os arquivos sped não foi encontrado, verifique o arquivo clientConfiguration.xml");
      }else if( !file.isDirectory() ){
         throw new ConfigurationException("Caminho definido para os arquivos sped não é um diretorio");
      }

      String[] ext = {"txt","TXT"};
      // The search is recursive and matches only the suffixes "txt" and "TXT"; a directory with no
      // match only logs a message.
      Collection<File> fileList = FileUtils.listFiles(file, ext, true);
      if(fileList == null || fileList.size() == 0){
         Log.logger.debug("Nenhum arquivo com final txt encontrado no diretorio: "  + file.getAbsolutePath() );
      }
      // No sort is applied, and this order decides which file wins when keys repeat.
      this.filesSped = new ArrayList<File>(fileList.size());
      for (File sped : fileList) {
         Log.logger.debug("Arquivo encontrado: " + sped.getName());
         this.filesSped.add(sped);
      }
      
      //Trata o arquivo de códigos, se houver atribuido no tag <productsmonsanto>, se não for atribuído não será buscado
      this.loadFileCodes(config.getProductsmonsanto());
   }

   
   //TODO essa é uma implementacao unica para essa aplicação para poder puxar somente os codigos fechado com o cliente
   private void loadFileCodes(String productsmonsanto){
      //se estiver nulo ou n for uma das entidades Product, inventory ou InvoiceItem, nao filtra os registros;
      //caso contrario direciona apenas os codigos que interessam ao cliente
      if(productsmonsanto == null || 
            ( !(this.name.equalsIgnoreCase("Product")) && !(this.name.equalsIgnoreCase("inventory")) && !(this.name.equalsIgnoreCase("InvoiceItem")) )){
         // Filtering applies only to Product, inventory and InvoiceItem, ignoring case, and only
         // when a codes file is configured.
         codesMS = null;
         return;//finaliza a funcao
      }
      
      this.codesMS = new ArrayList<String>(0);
      try {
         // One code per line of the file, read with the platform's default encoding.
         this.codesMS = FileUtils.readLines(new File(productsmonsanto)) ;
      } catch (IOException e) {
         String nameFileError = productsmonsanto + "(tag: <productsmonsanto>)";
         // A read failure is logged and turns filtering off, so all registers are kept.
         this.codesMS = null;
         Log.logger.error(ErrorProperties.get("erro_000044", new Object[]{ nameFileError }),e);
      }
   }

   @Override
   public String getErrorsInLoadRegisters()
   {
      return null;
   } 
   
}
