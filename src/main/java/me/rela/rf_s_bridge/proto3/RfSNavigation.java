package me.rela.rf_s_bridge.proto3;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class RfSNavigation {

    private RfSNavigation() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private static final Descriptors.Descriptor internal_static_rf_s_bridge_RfS_NavigationParameter_descriptor;
    private static final GeneratedMessage.FieldAccessorTable internal_static_rf_s_bridge_RfS_NavigationParameter_fieldAccessorTable;

    // Runtime version check must run before the file descriptor is built.
    static {
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 26, 1, "", RfSNavigation.class.getName());
    }

    private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\u0013rf_navigation.proto\u0012\u000brf_s_bridge\"\u00dd\u0001\n\u0017RfS_NavigationParameter\u0012\u0010\n\brouteUri\u0018\u0001 \u0001(\t\u0012M\n\u000ftransitionStyle\u0018\u0002 \u0001(\u000e24.rf_s_bridge.RfS_NavigationParameter.TransitionStyle\u0012\u0010\n\banimated\u0018\u0003 \u0001(\b\u0012\f\n\u0004args\u0018\u0004 \u0001(\t\"A\n\u000fTransitionStyle\u0012\u000b\n\u0007DEFAULT\u0010\u0000\u0012\u000b\n\u0007PRESENT\u0010\u0001\u0012\b\n\u0004PUSH\u0010\u0002\u0012\n\n\u0006CUSTOM\u0010\tB+\n\u001ame.rela.rf_s_bridge.proto3B\rRfSNavigationb\u0006proto3"
    }, new Descriptors.FileDescriptor[]{});

    static {
        internal_static_rf_s_bridge_RfS_NavigationParameter_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);
        internal_static_rf_s_bridge_RfS_NavigationParameter_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_rf_s_bridge_RfS_NavigationParameter_descriptor, new String[]{"RouteUri", "TransitionStyle", "Animated", "Args"});
        descriptor.resolveAllFeaturesImmutable();
    }


    public static final class RfS_NavigationParameter extends GeneratedMessage implements RfS_NavigationParameterOrBuilder {

        public static final int ROUTEURI_FIELD_NUMBER = 1;
        public static final int TRANSITIONSTYLE_FIELD_NUMBER = 2;
        public static final int ANIMATED_FIELD_NUMBER = 3;
        public static final int ARGS_FIELD_NUMBER = 4;
        private static final long serialVersionUID = 0L;
        private volatile Object routeUri_ = "";
        private int transitionStyle_ = 0;
        private boolean animated_ = false;
        private volatile Object args_ = "";
        private byte memoizedIsInitialized = -1;
        private static final RfS_NavigationParameter DEFAULT_INSTANCE;
        private static final Parser<RfS_NavigationParameter> PARSER;

        private RfS_NavigationParameter(GeneratedMessage.Builder<?> builder) {
            super(builder);
        }

        private RfS_NavigationParameter() {
            this.routeUri_ = "";
            this.transitionStyle_ = 0;
            this.args_ = "";
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return RfSNavigation.internal_static_rf_s_bridge_RfS_NavigationParameter_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return RfSNavigation.internal_static_rf_s_bridge_RfS_NavigationParameter_fieldAccessorTable.ensureFieldAccessorsInitialized(RfS_NavigationParameter.class, Builder.class);
        }

        public String getRouteUri() {
            Object ref = this.routeUri_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.routeUri_ = s;
                return s;
            }
        }

        public ByteString getRouteUriBytes() {
            Object ref = this.routeUri_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.routeUri_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public int getTransitionStyleValue() {
            return this.transitionStyle_;
        }

        public TransitionStyle getTransitionStyle() {
            TransitionStyle result = TransitionStyle.forNumber(this.transitionStyle_);
            return result == null ? TransitionStyle.UNRECOGNIZED : result;
        }

        public boolean getAnimated() {
            return this.animated_;
        }

        public String getArgs() {
            Object ref = this.args_;
            if (ref instanceof String) {
                return (String)ref;
            } else {
                ByteString bs = (ByteString)ref;
                String s = bs.toStringUtf8();
                this.args_ = s;
                return s;
            }
        }

        public ByteString getArgsBytes() {
            Object ref = this.args_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.args_ = b;
                return b;
            } else {
                return (ByteString)ref;
            }
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) return true;
            if (isInitialized == 0) return false;

            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (!GeneratedMessage.isStringEmpty(this.routeUri_)) {
                GeneratedMessage.writeString(output, 1, this.routeUri_);
            }

            if (this.transitionStyle_ != RfS_NavigationParameter.TransitionStyle.DEFAULT.getNumber()) {
                output.writeEnum(2, this.transitionStyle_);
            }

            if (this.animated_) {
                output.writeBool(3, this.animated_);
            }

            if (!GeneratedMessage.isStringEmpty(this.args_)) {
                GeneratedMessage.writeString(output, 4, this.args_);
            }

            this.getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (!GeneratedMessage.isStringEmpty(this.routeUri_)) {
                    size += GeneratedMessage.computeStringSize(1, this.routeUri_);
                }

                if (this.transitionStyle_ != RfS_NavigationParameter.TransitionStyle.DEFAULT.getNumber()) {
                    size += CodedOutputStream.computeEnumSize(2, this.transitionStyle_);
                }

                if (this.animated_) {
                    size += CodedOutputStream.computeBoolSize(3, this.animated_);
                }

                if (!GeneratedMessage.isStringEmpty(this.args_)) {
                    size += GeneratedMessage.computeStringSize(4, this.args_);
                }

                size += this.getUnknownFields().getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof RfS_NavigationParameter)) {
                return super.equals(obj);
            } else {
                RfS_NavigationParameter other = (RfS_NavigationParameter)obj;
                if (!this.getRouteUri().equals(other.getRouteUri())) {
                    return false;
                } else if (this.transitionStyle_ != other.transitionStyle_) {
                    return false;
                } else if (this.getAnimated() != other.getAnimated()) {
                    return false;
                } else if (!this.getArgs().equals(other.getArgs())) {
                    return false;
                } else if (!this.getUnknownFields().equals(other.getUnknownFields())) {
                    return false;
                } else {
                    return true;
                }
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                hash = 37 * hash + 1;
                hash = 53 * hash + this.getRouteUri().hashCode();
                hash = 37 * hash + 2;
                hash = 53 * hash + this.transitionStyle_;
                hash = 37 * hash + 3;
                hash = 53 * hash + Internal.hashBoolean(this.getAnimated());
                hash = 37 * hash + 4;
                hash = 53 * hash + this.getArgs().hashCode();
                hash = 29 * hash + this.getUnknownFields().hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static RfS_NavigationParameter parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RfS_NavigationParameter parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RfS_NavigationParameter parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RfS_NavigationParameter parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RfS_NavigationParameter parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static RfS_NavigationParameter parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static RfS_NavigationParameter parseFrom(InputStream input) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input);
        }

        public static RfS_NavigationParameter parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static RfS_NavigationParameter parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input);
        }

        public static RfS_NavigationParameter parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessage.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static RfS_NavigationParameter parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input);
        }

        public static RfS_NavigationParameter parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(RfS_NavigationParameter prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static RfS_NavigationParameter getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<RfS_NavigationParameter> parser() {
            return PARSER;
        }

        public Parser<RfS_NavigationParameter> getParserForType() {
            return PARSER;
        }

        public RfS_NavigationParameter getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        static {
            RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 26, 1, "", RfS_NavigationParameter.class.getName());
            DEFAULT_INSTANCE = new RfS_NavigationParameter();
            PARSER = new AbstractParser<RfS_NavigationParameter>() {
                public RfS_NavigationParameter parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    Builder builder = RfS_NavigationParameter.newBuilder();

                    try {
                        builder.mergeFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(builder.buildPartial());
                    } catch (UninitializedMessageException e) {
                        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                    } catch (IOException e) {
                        throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
                    }

                    return builder.buildPartial();
                }
            };
        }

        public static enum TransitionStyle implements ProtocolMessageEnum {
            DEFAULT(0),
            PRESENT(1),
            PUSH(2),
            CUSTOM(9),
            UNRECOGNIZED(-1);

            public static final int DEFAULT_VALUE = 0;
            public static final int PRESENT_VALUE = 1;
            public static final int PUSH_VALUE = 2;
            public static final int CUSTOM_VALUE = 9;
            private static final Internal.EnumLiteMap<TransitionStyle> internalValueMap;
            private static final TransitionStyle[] VALUES;
            private final int value;

            public final int getNumber() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
                } else {
                    return this.value;
                }
            }

            @Deprecated
            public static TransitionStyle valueOf(int value) {
                return forNumber(value);
            }

            public static TransitionStyle forNumber(int value) {
                switch (value) {
                    case 0:
                        return DEFAULT;
                    case 1:
                        return PRESENT;
                    case 2:
                        return PUSH;
                    case 9:
                        return CUSTOM;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<TransitionStyle> internalGetValueMap() {
                return internalValueMap;
            }

            public final Descriptors.EnumValueDescriptor getValueDescriptor() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalStateException("Can't get the descriptor of an unrecognized enum value.");
                } else {
                    return (Descriptors.EnumValueDescriptor)getDescriptor().getValues().get(this.ordinal());
                }
            }

            public final Descriptors.EnumDescriptor getDescriptorForType() {
                return getDescriptor();
            }

            public static final Descriptors.EnumDescriptor getDescriptor() {
                return (Descriptors.EnumDescriptor)RfS_NavigationParameter.getDescriptor().getEnumTypes().get(0);
            }

            public static TransitionStyle valueOf(Descriptors.EnumValueDescriptor desc) {
                if (desc.getType() != getDescriptor()) {
                    throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
                } else {
                    return desc.getIndex() == -1 ? UNRECOGNIZED : VALUES[desc.getIndex()];
                }
            }

            private TransitionStyle(int value) {
                this.value = value;
            }

            static {
                RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC, 4, 26, 1, "", TransitionStyle.class.getName());
                internalValueMap = new Internal.EnumLiteMap<TransitionStyle>() {
                    public TransitionStyle findValueByNumber(int number) {
                        return TransitionStyle.forNumber(number);
                    }
                };
                VALUES = values();
            }
        }

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements RfS_NavigationParameterOrBuilder {
            private int bitField0_;
            private Object routeUri_;
            private int transitionStyle_;
            private boolean animated_;
            private Object args_;

            public static final Descriptors.Descriptor getDescriptor() {
                return RfSNavigation.internal_static_rf_s_bridge_RfS_NavigationParameter_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return RfSNavigation.internal_static_rf_s_bridge_RfS_NavigationParameter_fieldAccessorTable.ensureFieldAccessorsInitialized(RfS_NavigationParameter.class, Builder.class);
            }

            private Builder() {
                this.routeUri_ = "";
                this.transitionStyle_ = 0;
                this.args_ = "";
            }

            private Builder(BuilderParent parent) {
                super(parent);
                this.routeUri_ = "";
                this.transitionStyle_ = 0;
                this.args_ = "";
            }

            public Builder clear() {
                super.clear();
                this.bitField0_ = 0;
                this.routeUri_ = "";
                this.transitionStyle_ = 0;
                this.animated_ = false;
                this.args_ = "";
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return RfSNavigation.internal_static_rf_s_bridge_RfS_NavigationParameter_descriptor;
            }

            public RfS_NavigationParameter getDefaultInstanceForType() {
                return RfS_NavigationParameter.getDefaultInstance();
            }

            public RfS_NavigationParameter build() {
                RfS_NavigationParameter result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public RfS_NavigationParameter buildPartial() {
                RfS_NavigationParameter result = new RfS_NavigationParameter(this);
                if (this.bitField0_ != 0) {
                    this.buildPartial0(result);
                }

                this.onBuilt();
                return result;
            }

            private void buildPartial0(RfS_NavigationParameter result) {
                int from_bitField0_ = this.bitField0_;
                if ((from_bitField0_ & 1) != 0) {
                    result.routeUri_ = this.routeUri_;
                }

                if ((from_bitField0_ & 2) != 0) {
                    result.transitionStyle_ = this.transitionStyle_;
                }

                if ((from_bitField0_ & 4) != 0) {
                    result.animated_ = this.animated_;
                }

                if ((from_bitField0_ & 8) != 0) {
                    result.args_ = this.args_;
                }

            }

            public Builder mergeFrom(Message other) {
                if (other instanceof RfS_NavigationParameter) {
                    return this.mergeFrom((RfS_NavigationParameter)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(RfS_NavigationParameter other) {
                if (other == RfS_NavigationParameter.getDefaultInstance()) {
                    return this;
                } else {
                    if (!other.getRouteUri().isEmpty()) {
                        this.routeUri_ = other.routeUri_;
                        this.bitField0_ |= 1;
                        this.onChanged();
                    }

                    if (other.transitionStyle_ != 0) {
                        this.setTransitionStyleValue(other.getTransitionStyleValue());
                    }

                    if (other.getAnimated()) {
                        this.setAnimated(other.getAnimated());
                    }

                    if (!other.getArgs().isEmpty()) {
                        this.args_ = other.args_;
                        this.bitField0_ |= 8;
                        this.onChanged();
                    }

                    this.mergeUnknownFields(other.getUnknownFields());
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                if (extensionRegistry == null) {
                    throw new NullPointerException();
                } else {
                    boolean done = false;

                    try {
                        while(!done) {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    this.routeUri_ = input.readStringRequireUtf8();
                                    this.bitField0_ |= 1;
                                    break;
                                case 16:
                                    this.transitionStyle_ = input.readEnum();
                                    this.bitField0_ |= 2;
                                    break;
                                case 24:
                                    this.animated_ = input.readBool();
                                    this.bitField0_ |= 4;
                                    break;
                                case 34:
                                    this.args_ = input.readStringRequireUtf8();
                                    this.bitField0_ |= 8;
                                    break;
                                default:
                                    if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                                        done = true;
                                    }
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.unwrapIOException();
                    } finally {
                        this.onChanged();
                    }

                    return this;
                }
            }

            public String getRouteUri() {
                Object ref = this.routeUri_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.routeUri_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getRouteUriBytes() {
                Object ref = this.routeUri_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.routeUri_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public Builder setRouteUri(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.routeUri_ = value;
                    this.bitField0_ |= 1;
                    this.onChanged();
                    return this;
                }
            }

            public Builder clearRouteUri() {
                this.routeUri_ = RfS_NavigationParameter.getDefaultInstance().getRouteUri();
                this.bitField0_ &= -2;
                this.onChanged();
                return this;
            }

            public Builder setRouteUriBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    RfS_NavigationParameter.checkByteStringIsUtf8(value);
                    this.routeUri_ = value;
                    this.bitField0_ |= 1;
                    this.onChanged();
                    return this;
                }
            }

            public int getTransitionStyleValue() {
                return this.transitionStyle_;
            }

            public Builder setTransitionStyleValue(int value) {
                this.transitionStyle_ = value;
                this.bitField0_ |= 2;
                this.onChanged();
                return this;
            }

            public TransitionStyle getTransitionStyle() {
                TransitionStyle result = TransitionStyle.forNumber(this.transitionStyle_);
                return result == null ? TransitionStyle.UNRECOGNIZED : result;
            }

            public Builder setTransitionStyle(TransitionStyle value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.bitField0_ |= 2;
                    this.transitionStyle_ = value.getNumber();
                    this.onChanged();
                    return this;
                }
            }

            public Builder clearTransitionStyle() {
                this.bitField0_ &= -3;
                this.transitionStyle_ = 0;
                this.onChanged();
                return this;
            }

            public boolean getAnimated() {
                return this.animated_;
            }

            public Builder setAnimated(boolean value) {
                this.animated_ = value;
                this.bitField0_ |= 4;
                this.onChanged();
                return this;
            }

            public Builder clearAnimated() {
                this.bitField0_ &= -5;
                this.animated_ = false;
                this.onChanged();
                return this;
            }

            public String getArgs() {
                Object ref = this.args_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.args_ = s;
                    return s;
                } else {
                    return (String)ref;
                }
            }

            public ByteString getArgsBytes() {
                Object ref = this.args_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.args_ = b;
                    return b;
                } else {
                    return (ByteString)ref;
                }
            }

            public Builder setArgs(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    this.args_ = value;
                    this.bitField0_ |= 8;
                    this.onChanged();
                    return this;
                }
            }

            public Builder clearArgs() {
                this.args_ = RfS_NavigationParameter.getDefaultInstance().getArgs();
                this.bitField0_ &= -9;
                this.onChanged();
                return this;
            }

            public Builder setArgsBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    RfS_NavigationParameter.checkByteStringIsUtf8(value);
                    this.args_ = value;
                    this.bitField0_ |= 8;
                    this.onChanged();
                    return this;
                }
            }
        }
    }

    public interface RfS_NavigationParameterOrBuilder extends MessageOrBuilder {
        String getRouteUri();

        ByteString getRouteUriBytes();

        int getTransitionStyleValue();

        RfS_NavigationParameter.TransitionStyle getTransitionStyle();

        boolean getAnimated();

        String getArgs();

        ByteString getArgsBytes();
    }
}
