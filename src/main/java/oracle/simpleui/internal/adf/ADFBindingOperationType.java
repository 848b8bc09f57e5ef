package oracle.simpleui.internal.adf;

import java.util.EnumSet;

import oracle.simpleui.internal.PatternUtil;

/**
 * Operation types of ADF bindings, each mapped to its operation name.
 */
public enum ADFBindingOperationType {
    /**
     * Each constant carries its binding operation name. toString returns that name, and
     * toEnumValue matches it exactly and case-sensitively.
     */
    BINDING_CONTAINER_EXECUTE("execute"),
    BINDING_CONTAINER_FIND("find"),
    COMMIT("commitTransaction"),
    CREATE("createRow"),
    CREATE_INSERT("createInsertRow"),
    CREATE_INSERT_WITH_PARAMS("createWithParams"),
    CREATE_WITH_PARAMS("createTempWithParams"),
    EXECUTE("iteratorExecute"),
    EXECUTE_WITH_PARAMS("executeWithParams"),
    FIND("iteratorFind"),
    FIRST("first"),
    LAST("last"),
    NEXT("next"),
    NEXT_SET("nextSet"),
    PREVIOUS("previous"),
    PREVIOUS_SET("previousSet"),
    REMOVE_CURRENT_ROW("removeCurrentRow"),
    REMOVE_ROW_WITH_KEY("removeRowWithKey"),
    RESET("reset"),
    RESET_STATE("resetState"),
    ROLLBACK("rollbackTransaction"),
    SET_CURRENT_ROW_WITH_KEY("setCurrentRowWithKey"),
    SET_CURRENT_ROW_WITH_KEY_VALUE("setCurrentRowWithKeyValue");
    
    private final String _asValue;
    
    private ADFBindingOperationType(String value) {
        _asValue = value;
    }
    
    /**
     * Given a string value, return the ADFBindingOperationType for that 
     * string.
     * 
     * @param stringValue string value for enum we're mapping
     * 
     * @returns ADFBindingOperationType matching the provided string value.
     */
    public static final ADFBindingOperationType toEnumValue(String stringValue) {
        // Null or empty input returns null, and so does an unknown name.
        if( PatternUtil.isNotEmpty(stringValue) ) {
            for( ADFBindingOperationType type : 
                 EnumSet.allOf(ADFBindingOperationType.class) ) {
                if(type._asValue.equals(stringValue) ) {
                    return type;
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the operation name, not the constant name: COMMIT gives "commitTransaction". So
     * valueOf cannot parse this output.
     */
    public String toString() {
        return _asValue;
    }
    
}
