package Camera;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;

public final class Error {
    private Error() {
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
    }

    private static Descriptors.FileDescriptor descriptor;

    static {
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new
                        String[]{"\n\u000berror.proto\u0012\u0006Camera*Ô\u0005\n\tErrorCode\u0012\u0012\n\u000eSTATUS_SUCCESS\u0010\u0000\u0012\u0018\n\u0014STATUS_UNKNOWN_ERROR\u0010\u0001\u0012\u001a\n\u0016STATUS_UNKNOWN_REQUEST\u0010d\u0012\u0019\n\u0015STATUS_INVALID_SYNTAX\u0010e\u0012\u0018\n\u0014STATUS_INVALID_VALUE\u0010f\u0012\u001a\n\u0016STATUS_NOT_IMPLEMENTED\u0010g\u0012\u0019\n\u0015STATUS_NOT_AUTHORIZED\u0010h\u0012\u001e\n\u001aSTATUS_AUTHORIZATION_ERROR\u0010i\u0012\u0013\n\u000fSTATUS_TIMEDOUT\u0010j\u0012\u0016\n\u0011STATUS_NO_SD_CARD\u0010É\u0001\u0012\u001f\n\u001aSTATUS_SD_CARD_UNFORMATTED\u0010Ê\u0001\u0012\u001b\n\u0016STATUS_STORAGE_FAILURE\u0010Ë\u0001\u0012\u0018\n\u0013STATUS_STORAGE_FULL\u0010Ì\u0001\u0012\u0019\n\u0014STATUS_WRITE_PROTECT\u0010Í\u0001\u0012\u001a\n\u0015STATUS_FILE_NOT_FOUND\u0010Î\u0001\u0012\u0019\n\u0014STATUS_NOT_AN_OBJECT\u0010Ï\u0001\u0012\u0018\n\u0013STATUS_INVALID_FILE\u0010Ð\u0001\u0012\u001d\n\u0018STATUS_STATUS_NO_NETWORK\u0010¬\u0002\u0012\u0019\n\u0014STATUS_NOT_CONNECTED\u0010\u00AD\u0002\u0012\u001c\n\u0017STATUS_CONNECTION_ERROR\u0010®\u0002\u0012\u0019\n\u0014STATUS_NO_DHCP_LEASE\u0010¯\u0002\u0012\u001a\n\u0015STATUS_NOT_CONFIGURED\u0010°\u0002\u0012\u001d\n\u0018STATUS_PERMISSION_DENIED\u0010è\u0007\u0012\u0017\n\u0012STATUS_WRONG_STATE\u0010é\u0007\u0012\u001a\n\u0015STATUS_INVALID_CONFIG\u0010ê\u0007\u0012\u001d\n\u0018STATUS_CONNECTION_FAILED\u0010Ð\u000f"},
                new Descriptors.FileDescriptor[]{}, assigner);
    }

    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    public enum ErrorCode
            implements com.google.protobuf.ProtocolMessageEnum {
        STATUS_SUCCESS(0, 0),
        STATUS_UNKNOWN_ERROR(1, 1),
        STATUS_UNKNOWN_REQUEST(2, 100),
        STATUS_INVALID_SYNTAX(3, 101),
        STATUS_INVALID_VALUE(4, 102),
        STATUS_NOT_IMPLEMENTED(5, 103),
        STATUS_NOT_AUTHORIZED(6, 104),
        STATUS_AUTHORIZATION_ERROR(7, 105),
        STATUS_TIMEDOUT(8, 106),
        STATUS_NO_SD_CARD(9, 201),
        STATUS_SD_CARD_UNFORMATTED(10, 202),
        STATUS_STORAGE_FAILURE(11, 203),
        STATUS_STORAGE_FULL(12, 204),
        STATUS_WRITE_PROTECT(13, 205),
        STATUS_FILE_NOT_FOUND(14, 206),
        STATUS_NOT_AN_OBJECT(15, 207),
        STATUS_INVALID_FILE(16, 208),
        STATUS_STATUS_NO_NETWORK(17, 300),
        STATUS_NOT_CONNECTED(18, 301),
        STATUS_CONNECTION_ERROR(19, 302),
        STATUS_NO_DHCP_LEASE(20, 303),
        STATUS_NOT_CONFIGURED(21, 304),
        STATUS_PERMISSION_DENIED(22, 1000),
        STATUS_WRONG_STATE(23, 1001),
        STATUS_INVALID_CONFIG(24, 1002),
        STATUS_CONNECTION_FAILED(25, 2000);

        public final static int STATUS_SUCCESS_VALUE = 0;
        public final static int STATUS_UNKNOWN_ERROR_VALUE = 1;
        public final static int STATUS_UNKNOWN_REQUEST_VALUE = 100;
        public final static int STATUS_INVALID_SYNTAX_VALUE = 101;
        public final static int STATUS_INVALID_VALUE_VALUE = 102;
        public final static int STATUS_NOT_IMPLEMENTED_VALUE = 103;
        public final static int STATUS_NOT_AUTHORIZED_VALUE = 104;
        public final static int STATUS_AUTHORIZATION_ERROR_VALUE = 105;
        public final static int STATUS_TIMEDOUT_VALUE = 106;
        public final static int STATUS_NO_SD_CARD_VALUE = 201;
        public final static int STATUS_SD_CARD_UNFORMATTED_VALUE = 202;
        public final static int STATUS_STORAGE_FAILURE_VALUE = 203;
        public final static int STATUS_STORAGE_FULL_VALUE = 204;
        public final static int STATUS_WRITE_PROTECT_VALUE = 205;
        public final static int STATUS_FILE_NOT_FOUND_VALUE = 206;
        public final static int STATUS_NOT_AN_OBJECT_VALUE = 207;
        public final static int STATUS_INVALID_FILE_VALUE = 208;
        public final static int STATUS_STATUS_NO_NETWORK_VALUE = 300;
        public final static int STATUS_NOT_CONNECTED_VALUE = 301;
        public final static int STATUS_CONNECTION_ERROR_VALUE = 302;
        public final static int STATUS_NO_DHCP_LEASE_VALUE = 303;
        public final static int STATUS_NOT_CONFIGURED_VALUE = 304;
        public final static int STATUS_PERMISSION_DENIED_VALUE = 1000;
        public final static int STATUS_WRONG_STATE_VALUE = 1001;
        public final static int STATUS_INVALID_CONFIG_VALUE = 1002;
        public final static int STATUS_CONNECTION_FAILED_VALUE = 2000;
        private static com.google.protobuf.Internal.EnumLiteMap<ErrorCode>
                internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<ErrorCode>() {
                    public ErrorCode findValueByNumber(int number) {
                        return ErrorCode.valueOf(number);
                    }
                };
        private static final ErrorCode[] VALUES = values();
        private final int index;
        private final int value;

        public final int getNumber() {
            return value;
        }

        public static ErrorCode forNumber(int value) {
            return valueOf(value);
        }

        public static ErrorCode valueOf(int value) {
            switch (value) {
                case 0:
                    return STATUS_SUCCESS;
                case 1:
                    return STATUS_UNKNOWN_ERROR;
                case 100:
                    return STATUS_UNKNOWN_REQUEST;
                case 101:
                    return STATUS_INVALID_SYNTAX;
                case 102:
                    return STATUS_INVALID_VALUE;
                case 103:
                    return STATUS_NOT_IMPLEMENTED;
                case 104:
                    return STATUS_NOT_AUTHORIZED;
                case 105:
                    return STATUS_AUTHORIZATION_ERROR;
                case 106:
                    return STATUS_TIMEDOUT;
                case 201:
                    return STATUS_NO_SD_CARD;
                case 202:
                    return STATUS_SD_CARD_UNFORMATTED;
                case 203:
                    return STATUS_STORAGE_FAILURE;
                case 204:
                    return STATUS_STORAGE_FULL;
                case 205:
                    return STATUS_WRITE_PROTECT;
                case 206:
                    return STATUS_FILE_NOT_FOUND;
                case 207:
                    return STATUS_NOT_AN_OBJECT;
                case 208:
                    return STATUS_INVALID_FILE;
                case 300:
                    return STATUS_STATUS_NO_NETWORK;
                case 301:
                    return STATUS_NOT_CONNECTED;
                case 302:
                    return STATUS_CONNECTION_ERROR;
                case 303:
                    return STATUS_NO_DHCP_LEASE;
                case 304:
                    return STATUS_NOT_CONFIGURED;
                case 1000:
                    return STATUS_PERMISSION_DENIED;
                case 1001:
                    return STATUS_WRONG_STATE;
                case 1002:
                    return STATUS_INVALID_CONFIG;
                case 2000:
                    return STATUS_CONNECTION_FAILED;
                default:
                    return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<ErrorCode>
        internalGetValueMap() {
            return internalValueMap;
        }

        public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            return getDescriptor().getValues().get(index);
        }

        public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }

        public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
            return Error.getDescriptor().getEnumTypes().get(0);
        }

        public static ErrorCode valueOf(
                com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }

        private ErrorCode(int index, int value) {
            this.index = index;
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:Camera.ErrorCode)
    }

    // @@protoc_insertion_point(outer_class_scope)
}
